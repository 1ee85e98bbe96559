/*
 * Checks three things about the gateway structs. Their values must survive being written with
 * JceOutputStream and read back with JceInputStream. A reader must skip tags it does not know,
 * even when tags arrive out of order. A required tag that was left out must make decoding throw.
 */
package Protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import Protocol.MLogReport.CSRealtimeLogReport;
import Protocol.MLogReport.RealtimeLogReportLine;
import Protocol.MMiniApp.EntDomain;
import Protocol.MMiniApp.EntDomainConf;
import Protocol.MMiniApp.FileInfo;
import Protocol.MMiniApp.MiniAppBaseInfo;
import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.SCCheckUpdate;
import Protocol.MMiniApp.categoryItem;
import Protocol.MMiniApp.categoryList;

/** Encodes gateway structs with JceOutputStream and decodes them with JceInputStream. */
public class ProtocolRoundTripTest {

    @Test
    public void checkUpdateResponseSurvivesRoundTrip() {
        MiniAppUpdateInfo app = new MiniAppUpdateInfo();
        app.appId = "mpabc";
        app.version = "1.2.0";
        app.updateType = 2;
        app.pkg = new FileInfo("https://cdn/pkg.zip", "d41d8c", 123456, "", "", "", 0);
        // Above the int range, so the assertion below checks that a long field is carried in full.
        app.entId = 5_000_000_000L;
        app.domainList = new ArrayList<>(Arrays.asList(new EntDomain(1, "a.example"), new EntDomain(2, "b.example")));
        app.skipDomainCheck = true;
        app.engineType = 1;
        app.createTime = 1_700_000_000_000L;
        SCCheckUpdate resp = new SCCheckUpdate(0, new ArrayList<>(Collections.singletonList(app)),
                new ArrayList<>(Collections.singletonList(new EntDomainConf(9, new ArrayList<>(), 3, 4))));

        JceOutputStream os = new JceOutputStream();
        resp.writeTo(os);
        SCCheckUpdate back = new SCCheckUpdate();
        back.readFrom(new JceInputStream(os.toByteArray()));

        assertEquals(1, back.updateList.size());
        MiniAppUpdateInfo got = back.updateList.get(0);
        assertEquals("mpabc", got.appId);
        assertEquals("1.2.0", got.version);
        assertEquals(2, got.updateType);
        assertEquals(123456, got.pkg.size);
        // icon was never set, and it reads back as null rather than as an empty string.
        assertNull(got.icon);
        assertEquals(5_000_000_000L, got.entId);
        assertEquals("b.example", got.domainList.get(1).domain);
        assertTrue(got.skipDomainCheck);
        assertEquals(1, got.engineType);
        assertEquals(1_700_000_000_000L, got.createTime);
        assertEquals(9, back.domainConfList.get(0).entId);
        // An empty nested list must come back as an empty list, not null.
        assertTrue(back.domainConfList.get(0).domainList.isEmpty());
    }

    @Test
    public void olderReaderSkipsUnknownAndReorderedTags() {
        // A newer server adds tags and sends them out of order; nested lists, maps and structs
        // among them must be stepped over whole.
        JceOutputStream os = new JceOutputStream();
        // Tag 40 is unknown to MiniAppBaseInfo, so the reader must step over its three bytes.
        os.write(new byte[] {1, 2, 3}, 40);
        // The writes run 40, 6, 7, 0, so the reader must find tags without relying on their order;
        // tag 6 carries one NewerCategory, read back as a categoryList.
        os.write(Collections.singletonList(new NewerCategory()), 6);
        os.write(3, 7);
        os.write("wx1", 0);

        MiniAppBaseInfo info = new MiniAppBaseInfo();
        info.readFrom(new JceInputStream(os.toByteArray()));

        assertEquals("wx1", info.appId);
        assertEquals(3, info.engineType);
        categoryList ct = info.ctList.get(0);
        assertEquals("c1", ct.id);
        assertEquals("Games", ct.name);
        // The test expects categoryItem("x", "y") to read back with name "y", taken from tag 2 of
        // the newer struct.
        assertEquals("y", ct.subItems.get(0).name);
    }

    @Test
    public void missingRequiredTagFails() {
        RealtimeLogReportLine line = new RealtimeLogReportLine(1L, 2, "ok", new String[] {"a", "b"});
        CSRealtimeLogReport report = new CSRealtimeLogReport("log", "mp1", null, null, null,
                new RealtimeLogReportLine[] {line});
        CSRealtimeLogReport back = new CSRealtimeLogReport();
        back.readFrom(new JceInputStream(report.toByteArray()));
        // First a complete report round-trips, showing that the nested line's string array
        // survives.
        assertArrayEquals(new String[] {"a", "b"}, back.lines[0].fileterMsg);

        // A null content is left out, so the nested line lacks its required tag 2.
        line.content = null;
        // Kept in a local so the lambda captures an effectively final array.
        byte[] bytes = report.toByteArray();
        assertThrows(JceDecodeException.class, () -> new CSRealtimeLogReport().readFrom(new JceInputStream(bytes)));
    }

    /** A newer server's categoryList, with extra tags written out of order. */
    private static final class NewerCategory extends JceStruct {
        @Override
        public void writeTo(JceOutputStream os) {
            // Tag 9 (a struct) and tag 5 (a map of lists) are unknown to categoryList and must be
            // skipped whole; tags 2, 1 and 0 carry the fields it reads.
            os.write(new FileInfo(), 9);
            os.write(new ArrayList<>(Arrays.asList(new categoryItem("x", "y"))), 2);
            os.write(Collections.singletonMap("k", Arrays.asList("v1", "v2")), 5);
            os.write("Games", 1);
            os.write("c1", 0);
        }

        @Override
        public void readFrom(JceInputStream is) {
        }
    }
}
