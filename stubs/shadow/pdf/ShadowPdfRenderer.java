package shadow.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Stand-in for the native side of android.graphics.pdf.PdfRenderer (PDFium on a device), which
 * Robolectric lacks: a Robolectric shadow that answers the page count, each page's size in points
 * and page rendering from pdfbox-android. It is registered for the tests and the start command in
 * src/test/resources/robolectric.properties ("shadows="). As on a device, the renderer owns the
 * descriptor, one page may be open at a time, and a document with a password throws
 * SecurityException.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer realRenderer;

    private ParcelFileDescriptor input;
    private PDDocument document;
    private PdfRenderer.Page openPage;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        open(input);
    }

    /**
     * The LoadParams are ignored, so a password passed in them is never tried and a protected
     * document still throws SecurityException, whereas on a device that password opens it.
     */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input, LoadParams params) throws IOException {
        open(input);
    }

    private void open(ParcelFileDescriptor input) throws IOException {
        if (input == null) throw new NullPointerException("input cannot be null");
        this.input = input;
        FileInputStream stream = new FileInputStream(input.getFileDescriptor());
        stream.getChannel().position(0);
        byte[] bytes = stream.readAllBytes();
        try {
            document = PDDocument.load(bytes);
        } catch (InvalidPasswordException e) {
            throw new SecurityException("password required or incorrect password");
        } catch (IOException e) {
            throw new IOException("file not in PDF format or corrupted", e);
        }
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (openPage != null) throw new IllegalStateException("Current page not closed");
        if (index < 0 || index >= document.getNumberOfPages()) throw new IllegalArgumentException("Invalid page index");
        try {
            Constructor<PdfRenderer.Page> constructor = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
            constructor.setAccessible(true);
            openPage = constructor.newInstance(realRenderer, index);
            return openPage;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        if (openPage != null) openPage.close();
        try {
            document.close();
        } catch (IOException ignored) {
            // Closing gives nothing back to the caller, as on a device.
        }
        document = null;
        try {
            input.close();
        } catch (IOException ignored) {
            // As above.
        }
    }

    private void throwIfClosed() {
        if (document == null) throw new IllegalStateException("Already closed");
    }

    /** A page of the shadowed renderer: its size in points (turned by its rotation), drawn by pdfbox-android. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;
        private int width;
        private int height;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
            PDPage page = this.renderer.document.getPage(index);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            width = Math.round(turned ? box.getHeight() : box.getWidth());
            height = Math.round(turned ? box.getWidth() : box.getHeight());
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /** Without a transform the page fills the clip (or the whole bitmap), as on a device. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Unlike the platform, which throws IllegalArgumentException for a bitmap not in
            // ARGB_8888, a clip outside the bitmap or a transform that is not affine, this stub
            // checks none of these.
            if (closed) throw new IllegalStateException("Already closed");
            if (renderMode != PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY && renderMode != PdfRenderer.Page.RENDER_MODE_FOR_PRINT) {
                throw new IllegalArgumentException("Unsupported render mode");
            }
            Canvas canvas = new Canvas(destination);
            Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            canvas.clipRect(clip);
            Matrix matrix = new Matrix();
            if (transform != null) {
                matrix.set(transform);
            } else {
                matrix.setScale(clip.width() / (float) width, clip.height() / (float) height);
                matrix.postTranslate(clip.left, clip.top);
            }
            canvas.concat(matrix);
            try {
                new PDFRenderer(renderer.document).renderPageToGraphics(index, new Paint(Paint.ANTI_ALIAS_FLAG), canvas, 1f);
            } catch (IOException e) {
                throw new IllegalStateException("cannot render page " + index, e);
            }
        }

        @Implementation
        protected void close() {
            if (closed) throw new IllegalStateException("Already closed");
            closed = true;
            renderer.openPage = null;
        }
    }
}
