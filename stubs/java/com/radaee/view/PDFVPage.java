// Stand-in for Radaee PDF: a page as laid out in a reader view; the app names it only as a listener parameter.
package com.radaee.view;

public class PDFVPage {
}
