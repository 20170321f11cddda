/*
 * Lets the user draw over a captured screen image and save the result. On the first nonzero size,
 * onSizeChanged fits the image from setBitmap into an opaque black paintedBitmap and creates a
 * transparent strokeBitmap with its canvas. The current Drawer paints strokes onto that canvas
 * from touch events, and tools that have drawn are kept in drawings so redrawAll can replay them
 * on a fresh layer. onDraw shows the background, then the strokes, then a live preview. Each save
 * first merges the strokes into paintedBitmap and writes it as JPEG, either through MediaStore or
 * to a file.
 */
package com.braranor.browser.scrawl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import app.browser.screenshot.ScreenshotCache;
import app.browser.screenshot.ScreenshotToastManager;
import app.paint.tools.EraserTool;
import app.paint.tools.Drawer;
import app.core.capture.res.Strings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScrawlView extends View {

    /**
     * Source image from setBitmap; read once by drawSourceBitmap on the first size change.
     */
    public Bitmap bitmap;

    /**
     * Opaque RGB_565 image shown beneath the strokes and written out when saving.
     */
    public Bitmap paintedBitmap;
    /**
     * Transparent ARGB_8888 layer the tools paint on through canvas; resetCanvas recreates it.
     */
    public Bitmap strokeBitmap;
    /**
     * Canvas over strokeBitmap that is passed to every Drawer call.
     */
    public Canvas canvas;

    /**
     * Tool that receives touch input; while it is null, press, move and release do nothing.
     */
    public Drawer drawing = null;

    /**
     * True only from the first move of a stroke until its release; onDraw shows the preview only
     * then.
     */
    public boolean isStroking = false;

    /**
     * Tools that have drawn, in order, replayed by redrawAll; releaseBitmaps sets this to null.
     */
    public List<Drawer> drawings = new ArrayList<Drawer>();

    /**
     * Receives true on each touch made with a non-eraser tool, and false from
     * finishPendingDrawings; it must be set before touches arrive.
     */
    public OnDrawedListener listener;

    /**
     * View size copied in on the first nonzero onSizeChanged; every bitmap here is created at this
     * size.
     */
    public int width;
    public int height;

    public Context context;

    /**
     * Defaults to false, so touches are ignored until setTouchable(true).
     */
    public boolean touchable;

    /**
     * Ensures only the first nonzero size change builds the bitmaps; later size changes keep them.
     */
    public boolean needsInit;

    public interface OnDrawedListener {
        void onDrawed(boolean drawn);
    }

    /**
     * No bitmaps are built here, because onSizeChanged builds them once the view size is known.
     */
    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        needsInit = true;
    }


    /**
     * Draws strokeBitmap over paintedBitmap and recycles strokeBitmap. After this, onDraw no
     * longer draws the two layers, and drawing on canvas needs a new layer from resetCanvas. Both
     * save methods call this first.
     */
    private void getPaintedBitmap() {
        Canvas onScreenCanvas = null;
        if (paintedBitmap != null && !paintedBitmap.isRecycled()) {
            onScreenCanvas = new Canvas(paintedBitmap);
        }
        if (onScreenCanvas != null && strokeBitmap != null && !strokeBitmap.isRecycled()) {
            onScreenCanvas.drawBitmap(strokeBitmap, 0, 0, null);
            strokeBitmap.recycle();
        }
    }
    //传过来的bitmap是截取到的屏幕，有可能大，有可能小，但要放到手机屏幕中
    public void drawSourceBitmap(Bitmap bitmap) {
        String TAGString ="初始时获取的屏幕view的值 mScreenWidth："+width+"   mScreenHeight： "+height;
        // screenShotBitmap is a blank image of the view size whose dimensions serve as the bounds;
        // it is recycled at the end. A source that fits in both dimensions is centered unscaled;
        // otherwise it is scaled by the smaller ratio and centered, leaving black bars on one
        // axis. Example: view 1080 x 1920 and source 2160 x 3000 give scale min(0.5, 0.64) = 0.5,
        // a 1080 x 1500 image at top 210.
        Bitmap screenShotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        screenShotBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        //创建一个真正显示在屏幕上的bitmap
        paintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        paintedBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas paintCanvas = new Canvas(paintedBitmap);
        paintCanvas.drawBitmap(screenShotBitmap,0,0,null);
        // Makes every area the source image does not cover black.
        paintCanvas.drawColor(Color.BLACK);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        String TAGString1 ="bitmap的宽高 srcWidth："+bitmapW+"   srcHeight： "+bitmapH;
        if (screenShotBitmap.getWidth() >= bitmapW && screenShotBitmap.getHeight() >= bitmapH){
            try {
                paintCanvas.drawBitmap(bitmap,(screenShotBitmap.getWidth()-bitmapW)/2,(screenShotBitmap.getHeight()-bitmapH)/2,null);
            } catch (Exception e) {
            }
        }else{
            //计算出背景和画布的比例
            float scale = Math.min(screenShotBitmap.getWidth()/(float)bitmapW,screenShotBitmap.getHeight()/(float)bitmapH);
            String TAGString2 ="Background and bitmap The proportion is : "+scale;
            RectF rectF = new RectF();
            rectF.left = screenShotBitmap.getWidth() - scale * bitmapW;
            rectF.left /= 2;
            rectF.top = screenShotBitmap.getHeight() - scale * bitmapH;
            rectF.top /= 2;
            rectF.right = rectF.left + scale * bitmapW;
            rectF.bottom = rectF.top + scale * bitmapH;
            String TAGString3 ="The rectF info : "+rectF.toString();
            bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            paintCanvas.drawBitmap(bitmap,null,rectF,null);
        }
        paintCanvas.save();
        paintCanvas.restore();
        // Once the source has been copied into paintedBitmap, the shared screenshot cache is told
        // to clear its bitmap.
        ScreenshotCache.getInstance().clearBitmap();
	    screenShotBitmap.recycle();
    }

    /**
     * Starts a new empty stroke layer and replays each kept tool's committed strokes onto it, in
     * the order the tools were added.
     */
    public final void redrawAll() {
        resetCanvas();
        for (int i = 0, total = drawings.size(); i < total; i++) {
            drawings.get(i).drawCommitted(canvas);
        }
        invalidate();
    }

    /**
     * Asks the last tool to undo its last step. When undoLast returns false, that tool is dropped
     * and the call repeats on the new last tool, so it stops at the first successful undo or at an
     * empty list.
     */
    public final void removeUnfinishedDrawings() {
        if (drawings.size() > 0) {
            if (!drawings.get(drawings.size() - 1).undoLast()) {
                drawings.remove(drawings.size() - 1);
                removeUnfinishedDrawings();
            }
        }
    }

    /**
     * drawColor(0) clears the new layer to fully transparent. On OutOfMemoryError only a toast is
     * shown, and the previous layer and canvas stay in place.
     */
    public final void resetCanvas() {
    	try {
    		strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    		strokeBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
    		canvas = new Canvas(strokeBitmap);
    		canvas.drawColor(0);
    		isStroking = false;
		} catch (OutOfMemoryError e) {
			Toast.makeText(context, context.getText(Strings.too_large_capture_pic), Toast.LENGTH_SHORT).show();
		}
    }

    /**
     * After trimming and replaying, reports onDrawed(false) once for each non-eraser tool whose
     * getPaths() returns an empty list.
     */
    public void finishPendingDrawings() {
        if (drawings.size() > 0) {
            removeUnfinishedDrawings();
            redrawAll();
        }

        for (int i = 0; i < drawings.size(); i++) {
            if (drawings.get(i) instanceof EraserTool) {
                continue;
            }

            if (drawings.get(i).getPaths() != null && drawings.get(i).getPaths().isEmpty()) {
                listener.onDrawed(false);
            }

        }
    }


    /**
     * Draws nothing until both bitmaps exist and the size is set. The preview of the stroke in
     * progress goes straight onto the view canvas, not onto strokeBitmap, and is skipped for the
     * eraser tool.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (paintedBitmap != null && strokeBitmap != null && width > 0 && height > 0 ) {
        	if (!paintedBitmap.isRecycled() && !strokeBitmap.isRecycled()) {
            	try {
                    canvas.drawBitmap(paintedBitmap, 0, 0, null);
                    canvas.drawBitmap(strokeBitmap, 0, 0, null);
            	} catch (Exception e) {
            		//位图已被回收时不崩溃
				}
			}
            if (drawing != null && isStroking) {
                if (!(drawing instanceof EraserTool)) {
                    drawing.drawPreview(canvas);
                }
            }
        }
    }

    /**
     * needsInit is cleared before building, so a first build that fails is not retried on a later
     * size change.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (needsInit) {
        	if (w > 0 && h > 0) {
            	try {
                    needsInit = false;
                    width = w;
                    height = h;
        			drawSourceBitmap(bitmap);
        			resetCanvas();
				} catch (OutOfMemoryError e) {
					Toast.makeText(context, context.getText(Strings.too_large_capture_pic), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					//位图已被回收时不崩溃
				}
			}
        }
    }

    /**
     * While touchable, consumes every event and forwards press, move and release to the current
     * tool along with the strokeBitmap canvas.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        } else {
            if (!(drawing instanceof EraserTool)) {
                // Sent for every event of the gesture, not just the first.
                listener.onDrawed(true);
            }

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
	                // The tool is appended unless it is already the last entry, so repeated
	                // strokes with one tool keep a single entry, while switching A, B, A adds A
	                // twice.
	                if (this.drawings.size() == 0 || this.drawings.get(this.drawings.size() - 1) != drawing) {
	                    this.drawings.add(drawing);
	                }
	                releaseStroke(x, y);
                    invalidate();
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Must be called before the view's first nonzero size, because onSizeChanged reads bitmap
     * then. Setting the display density here matches paintedBitmap, so drawing it there is not
     * rescaled for density.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
    }

    public void setDrawing(Drawer drawing) {
        this.drawing = drawing;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnDrawedListener(OnDrawedListener listener) {
        this.listener = listener;
    }

    /**
     * A press clears isStroking, so onDraw shows no preview until the first move.
     */
    public final void pressStroke(float x, float y) {
        isStroking = false;
        if (drawing != null) {
            drawing.onPress(x, y, canvas);
        }
    }

    public final void moveStroke(float x, float y) {
        isStroking = true;
        if (drawing != null) {
            drawing.onMove(x, y, canvas);
        }
    }

    /**
     * The final point reaches the tool before isStroking is cleared.
     */
    public final void releaseStroke(float x, float y) {
        if (drawing != null) {
            drawing.onRelease(x, y, canvas);
        }
        isStroking = false;
    }

    /**
     * Inserts a MediaStore image named and titled systemTime under the relative path
     * DCIM/umeweb/screenshots/; RELATIVE_PATH exists from API 29 on, matching the annotation.
     * Writes paintedBitmap into the entry as JPEG at quality 100 and recycles it. It then looks
     * the entry up again by title and returns its URI as text.
     */
    @RequiresApi(api = 29)
    public String saveScreenshot(String systemTime, String path) {
        getPaintedBitmap();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, systemTime);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.TITLE, systemTime);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/umeweb/screenshots/");

        ContentResolver contentResolver = context.getContentResolver();
        //insertUri表示你即将插入的数据的地址
        Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String filePath = path + File.separator + systemTime;
        OutputStream outputStream = null;

        try {
            //2、把文件插入到系统图库 此时insertUri就是我们要操作的文件
            if (insertUri != null) {
                outputStream = contentResolver.openOutputStream(insertUri);
            }

            //4、把创建的bitmap对象写入到os中
            paintedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            paintedBitmap.recycle();

        } catch (IOException e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception ex) {
                }
            }
        }

        return findMediaUri(systemTime).toString();
    }

    /**
     * Writes a JPEG straight to path/systemTime after making sure
     * ScreenshotToastManager.SCREENSHOT_DIR exists, and returns that path, or null if opening or
     * writing fails. Either save recycles paintedBitmap, so a view's image can be written only
     * once.
     */
    public String saveBitmapToFile(String systemTime, String path) {
        getPaintedBitmap();
        try {
            if (!ScreenshotToastManager.SCREENSHOT_DIR.exists()) {
                ScreenshotToastManager.SCREENSHOT_DIR.mkdirs();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        String filePath = path + File.separator + systemTime;

        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            paintedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            paintedBitmap.recycle();

        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            filePath = null;
        } catch (Exception e2) {
            e2.printStackTrace();
            filePath = null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

    /**
     * Builds a content URI from the _id of the first row whose title equals name; if several rows
     * share the title, the first row the provider returns wins. With no row or a null cursor it
     * returns Uri.parse("") instead of null, so callers can always call toString.
     */
    public Uri findMediaUri(String name) {
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri retUri = null;

        Cursor cursor = contentResolver.query(external, new String[]{"_id"}, "title=?", new String[]{name}, null);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            retUri = ContentUris.withAppendedId(external, id);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (retUri == null) {
            retUri = Uri.parse("");
        }
        return retUri;
    }

    /**
     * Passes all three bitmaps to the cache's recycle method and drops the drawings list. Call it
     * only when the view is finished, since redrawAll, finishPendingDrawings and touch releases
     * all use drawings.
     */
    public void releaseBitmaps() {
        ScreenshotCache.getInstance().recycle(bitmap);
        ScreenshotCache.getInstance().recycle(strokeBitmap);
        ScreenshotCache.getInstance().recycle(paintedBitmap);
        this.drawings = null;
    }
}
