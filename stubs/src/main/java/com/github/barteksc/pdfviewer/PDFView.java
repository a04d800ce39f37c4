// AndroidPdfViewer (barteksc) PDFView, small working replacement built on the served pdfbox-android:
// fromBytes(..)...load() reads the document with PDDocument.load on a worker thread and renders
// pages with PDFRenderer; the view draws the current page fitted into its bounds. Load-complete gets
// the page count, page change fires on the first page, on jumpTo and on a vertical swipe, the page
// error listener on a document or page that cannot be read or drawn. Listeners run on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.AnnotationFilter;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The library's PDFView is backed by PdfiumAndroid and lays every page out in one scrollable
 * strip. This stub holds a single rendered page at a time.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = PDFView.class.getSimpleName();

    /** 所有 PDFView 共用一个后台线程读文档、画页面；文档只在这个线程上使用 */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PDFView-render");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF pageRect = new RectF();
    private final int touchSlop;

    // 仅在后台线程上使用
    private PDDocument document;
    private PDFRenderer renderer;

    // 仅在主线程上使用
    private int loadId;
    private boolean loaded;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private int spacingPx;
    private OnPageChangeListener onPageChangeListener;
    private OnPageErrorListener onPageErrorListener;
    private ScrollHandle scrollHandle;
    private float downX;
    private float downY;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** 跳到第 page 页（从 0 开始） */
    public void jumpTo(int page) {
        if (!loaded || pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (page == currentPage) {
            return;
        }
        showPage(page);
    }

    /** 关闭文档，清掉页面 */
    public void recycle() {
        loadId++;
        loaded = false;
        pageCount = 0;
        currentPage = 0;
        pageBitmap = null;
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                closeDocument();
            }
        });
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = pageBitmap;
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // 整页缩放到控件内，水平居中，上边留 spacing
        float availW = getWidth() - 2f * spacingPx;
        // In this stub the spacing is a margin around the one shown page, taken off both sides and
        // set at the top. In the library it is the gap between consecutive pages.
        float availH = getHeight() - 2f * spacingPx;
        if (availW <= 0 || availH <= 0) {
            return;
        }
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        pageRect.set(left, spacingPx, left + w, spacingPx + h);
        canvas.drawBitmap(bitmap, null, pageRect, bitmapPaint);
    }

    /** 上下滑动翻页 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!loaded) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A vertical swipe here moves exactly one page. The library instead scrolls
                // continuously, flings, and zooms on pinch or double tap, none of which this stub
                // does.
                if (Math.abs(dy) > 2 * touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    jumpTo(dy < 0 ? currentPage + 1 : currentPage - 1);
                }
                return true;
            default:
                return true;
        }
    }

    private void load(final Configurator config) {
        recycle();
        final int id = loadId;
        spacingPx = Math.round(config.spacing * getResources().getDisplayMetrics().density);
        onPageChangeListener = config.onPageChangeListener;
        onPageErrorListener = config.onPageErrorListener;
        scrollHandle = config.scrollHandle;
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        final Context appContext = getContext().getApplicationContext();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final int count;
                try {
                    PDFBoxResourceLoader.init(appContext);
                    closeDocument();
                    document = PDDocument.load(config.bytes);
                    renderer = new PDFRenderer(document);
                    if (!config.annotationRendering) {
                        renderer.setAnnotationsFilter(new AnnotationFilter() {
                            @Override
                            public boolean accept(PDAnnotation annotation) {
                                return false;
                            }
                        });
                    }
                    count = document.getNumberOfPages();
                } catch (final Throwable t) {
                    closeDocument();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId) {
                                Log.e(TAG, "load pdf failed", t);
                                // A document that cannot be opened is reported here to the page
                                // error listener, with the default page. The library sends load
                                // failures to the OnErrorListener set through onError, which this
                                // stub does not have.
                                if (onPageErrorListener != null) {
                                    onPageErrorListener.onPageError(config.defaultPage, t);
                                }
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != loadId) {
                            return;
                        }
                        loaded = true;
                        pageCount = count;
                        if (config.onLoadCompleteListener != null) {
                            config.onLoadCompleteListener.loadComplete(count);
                        }
                        if (count > 0) {
                            showPage(Math.max(0, Math.min(config.defaultPage, count - 1)));
                        }
                    }
                });
            }
        });
    }

    /** 主线程：换到 page，通知监听，后台渲染该页 */
    private void showPage(final int page) {
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
        final int id = loadId;
        final int targetWidth = getWidth();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                if (renderer == null) {
                    return;
                }
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = renderer.renderImage(page, scaleFor(page, targetWidth));
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != loadId || page != currentPage) {
                            return;
                        }
                        if (failure != null) {
                            Log.e(TAG, "render page " + page + " failed", failure);
                            if (onPageErrorListener != null) {
                                onPageErrorListener.onPageError(page, failure);
                            }
                            return;
                        }
                        pageBitmap = result;
                        invalidate();
                    }
                });
            }
        });
    }

    /** 后台线程：按控件宽度算渲染比例（1 = 72dpi），限制在 0.5..2 */
    private float scaleFor(int page, int targetWidth) {
        PDRectangle box = document.getPage(page).getCropBox();
        if (targetWidth <= 0 || box == null || box.getWidth() <= 0) {
            return 1f;
        }
        return Math.max(0.5f, Math.min(2f, targetWidth / box.getWidth()));
    }

    /** 后台线程 */
    private void closeDocument() {
        renderer = null;
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.w(TAG, "close pdf", e);
            }
            document = null;
        }
    }

    /**
     * This stub offers only part of the library's Configurator: options such as onError, password,
     * enableSwipe, swipeHorizontal and pages are absent.
     */
    public class Configurator {
        private final byte[] bytes;
        private int defaultPage;
        private boolean annotationRendering;
        private int spacing;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private ScrollHandle scrollHandle;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** 页边距，单位 dp */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
