package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

final class CursorController {

    private Robot robot;

    public CursorController() throws Exception {
        this.robot = new Robot();
    }

    /**
     * Move the mouse
     * @param x The x coordinate
     * @param y The y coordinate
     */
    public void movemouse(int x, int y) {
        robot.mouseMove(x, y);
    }

    /**
     * Sets a custom mouse cursor
     * @param component the component to apply the cursor to
     * @param pixels the custom cursor pixel colour values
     * @param width cursor width values
     * @param height cursor height values
     * @param point the hotspot of the cursor
     */
    public void setcustomcursor(Component component, int[] pixels, int width, int height, Point point) {
        if(pixels != null) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            Image toolKitImage = image;

            Toolkit toolkit = component.getToolkit();
            Cursor cursor = toolkit.createCustomCursor(toolKitImage, point, null);
            component.setCursor(cursor);
        } else
            component.setCursor(null);
    }
}
