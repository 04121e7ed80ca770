/*
 * Unit checks of shared parsing helpers: Util splitting the service's month/day/year 12-hour
 * date-time strings into date, time and weekday; GetGameHandler keeping its per-game field lists
 * aligned; and Base64Decoder rejecting input that is not base64.
 */
package com.jallevio.applecore;

import static org.junit.Assert.assertEquals;

import com.nkr.core.Util;
import com.nkr.xmlParser.GetGameHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void splitsTheServicesDateTimeEvenWithTextAfterIt() {
		assertEquals("07/02/2026", Util.string_to_date("2/7/2026 5:15:00 PM"));
		// Markup after the seconds is ignored and the hour is zero-padded, so 5:15:00 PM becomes
		// 05:15 PM.
		assertEquals("05:15 PM", Util.string_to_time("2/7/2026 5:15:00 PM</b>"));
		// The midnight hour stays 12 with AM, not 00.
		assertEquals("12:05 AM", Util.string_to_time("12/31/2025 12:05:00 AM"));
		assertEquals("Wednesday", Util.string_to_week("12/31/2025 12:05:00 AM"));
		// A string in another shape gives an empty result instead of an exception.
		assertEquals("", Util.string_to_date("2026-02-07T17:15:00"));
	}

	@Test
	public void keepsEveryGamesFieldsAtTheSameIndexEmptyOnesIncluded() throws Exception {
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		GetGameHandler handler = new GetGameHandler();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(new StringReader("<ArrayOfGame><Game><ID>1</ID><OT/><Result> Win </Result></Game>"
				+ "<Game><ID>2</ID><OT>1</OT><Result></Result></Game></ArrayOfGame>")));
		// An empty OT or Result still adds an empty entry, so index i in every list belongs to
		// game i. Result text is trimmed.
		assertEquals("[1, 2] [, 1] [Win, ]", handler.sitesList.getID() + " " + handler.sitesList.getOT() + " "
				+ handler.sitesList.getResult());
	}

	@Test(expected = IOException.class)
	public void aPictureThatIsNotBase64IsAnIOException() throws IOException {
		Base64Decoder.decode("not*base64".getBytes());
	}
}
