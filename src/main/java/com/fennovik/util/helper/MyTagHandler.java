package com.fennovik.util.helper;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Writes list items as bullet lines where Html.fromHtml leaves the list tags to the handler. Other
 * tags it passes here (html, body, ...) are ignored.
 */
public class MyTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("li")) {
			if (opening) {
				output.append("\n\u2022 ");
			}
		} else if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (!opening) {
				output.append("\n");
			}
		}
	}
}
