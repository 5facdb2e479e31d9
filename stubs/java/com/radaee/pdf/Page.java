// Stand-in for Radaee PDF: a page; it renders plainly as a white sheet with a thin frame and its page number.
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Page {

    public class Annotation {
    }

    private final int pageno;
    private final float width;
    private final float height;

    Page(int pageno, float width, float height) {
        this.pageno = pageno;
        this.width = width;
        this.height = height;
    }

    /** Draws the page where the matrix puts it in the bitmap. */
    public boolean RenderToBmp(Bitmap bmp, Matrix mat) {
        float x0 = mat.dx;
        float x1 = mat.dx + mat.sx * width;
        float y0 = mat.dy;
        float y1 = mat.dy + mat.sy * height;
        RectF sheet = new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));

        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(sheet, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        canvas.drawRect(sheet.left + 0.5f, sheet.top + 0.5f, sheet.right - 0.5f, sheet.bottom - 0.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(sheet.width(), sheet.height()) / 8);
        canvas.drawText(String.valueOf(pageno + 1), sheet.centerX(), sheet.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        return true;
    }

    public void Close() {
    }
}
