package com.evterio.base.service.report;

/**
 * Sends a report of a content to the server.
 */
public interface IReport {

    void startReport(ReportInfo info);
}
