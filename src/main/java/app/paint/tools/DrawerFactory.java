/*
 * Maps numeric tool codes to Drawer subclasses and builds fresh tools that take over an existing
 * tool's paint settings.
 */
package app.paint.tools;

import android.graphics.Paint;

/**
 * @ClassName: DrawerFactory
 */
public class DrawerFactory {
    /**
     * Codes 1 to 4 and 6 to 8 each map to one tool, which keeps the code as its type; any other
     * value, 5 included, yields null.
     */
    public Drawer create(int Type) {
        Drawer drawer = null;
        switch (Type) {
            case 1:
                drawer = new LineTool(1);
                break;
            case 2:
                drawer = new RectTool(2);
                break;
            case 3:
                drawer = new OvalTool(3);
                break;
            case 4:
                drawer = new CircleTool(4);
                break;
            case 6:
                drawer = new EraserTool(6);
                break;
            case 7:
                drawer = new TextTool(7);
                break;
            case 8:
                drawer = new FreehandTool(8);
                break;
        }
        return drawer;
    }

    /**
     * The clone gets its own Paint copy, so it no longer shares the BrushPaint instance, and
     * starts with empty history lists.
     */
    public Drawer copy(Drawer d) {
        Drawer clone = this.create(d.type);
        clone.paint = new Paint(d.paint);
        return clone;
    }
}
