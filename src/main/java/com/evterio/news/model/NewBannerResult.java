/*
 * Typed answer for a banner list: BaseBodyDocModel carries the nested Docs, a BaseDoc whose
 * results hold the NewBannerInfo items.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;

import java.util.List;

public class NewBannerResult extends BaseBodyDocModel<NewBannerResult.Docs> {

    public static class Docs extends BaseDoc {
        /**
         * Stays null until setResults is called, so readers check it before iterating.
         */
        private List<NewBannerInfo> results;

        public List<NewBannerInfo> getResults() {
            return results;
        }

        public void setResults(List<NewBannerInfo> results) {
            this.results = results;
        }
    }
}
