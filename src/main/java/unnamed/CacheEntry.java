/*
 * Abstract drawing surface: subclasses supply the raw primitives (spans, polygons, lines, points,
 * pixel arrays, clip and size queries), and the final methods here add fixed-argument shortcuts
 * and rotated, scaled drawing. A rotated call computes three corners of the getWidth2 by
 * getHeight2 rectangle, turned about a pivot that is placed at (x, y). It hands them to
 * drawRotatedQuad for plain fills, or to drawTexturedPolygon when a Sink is given.
 */
package unnamed;

abstract class CacheEntry {
   abstract void drawRotatedQuad(float x1, float y1, float x2, float y2, float x3, float y3, int style, int colour, int alpha, int blend);

   abstract FlushTask getPixelSource();

   abstract void drawSprite(int x, int y, Sink sink, int colour, int alpha);

   /**
    * Fixes style at 1, so every textured rotation reaching drawTexturedPolygon from this class
    * uses that one style.
    */
   private final void drawTexturedQuad(float x1, float y1, float x2, float y2, float x3, float y3, Sink sink, int colour, int alpha) {
      this.drawTexturedPolygon(x1, y1, x2, y2, x3, y3, 1, sink, colour, alpha);
   }

   abstract void drawSpan(int x, int y, int width, int height, int style, int colour, int alpha, int blend);

   abstract void drawTexturedPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int style, Sink sink, int colour, int alpha);

   abstract void drawFlatPolygon(int x, int y, int style, int colour, int alpha);

   abstract void drawLine(int x, int y, int width, int height, int colour, int alpha);

   /**
    * Rotates about the sprite centre: width 10 and height 6 give pivot (5, 3), so (x, y) is where
    * the middle of the sprite lands.
    */
   final void drawSpriteAt(float x, float y, int scale, int angle, int style, int colour, int alpha) {
      float pivotX = (float)this.getWidth2() / 2.0F;
      float pivotY = (float)this.getHeight2() / 2.0F;
      this.drawRotatedSpan(x, y, pivotX, pivotY, scale, angle, style, colour, alpha);
   }

   abstract void drawGouraudTriangle(int x, int y, int width, int height, int style, int colour, int alpha);

   abstract int getClipLeft();

   final void fillRectangle(int x, int y, int width, int height) {
      this.drawSpan(x, y, width, height, 1, 0, 1, 1);
   }

   abstract int getWidth2();

   /**
    * Nothing is drawn when scale is zero. Scale is a fixed-point factor over 4096: sin and cos are
    * multiplied by it and every offset is divided by 4096, so 4096 keeps the size and 2048 halves
    * it.
    */
   final void drawRotatedSprite(float x, float y, float pivotX, float pivotY, int scale, int angle, Sink sink, int colour, int alpha) {
      if(scale != 0) {
         // 65536 angle units per full turn
         double radians = (double)(angle & '\uffff') * 9.587379924285257E-5D;
         // The masked angle folds any value into one turn, so -16384 becomes 49152 and 65536
         // becomes 0.
         float sin = (float)Math.sin(radians) * (float)scale;
         float cos = (float)Math.cos(radians) * (float)scale;
         // Corners are the offsets (-pivotX, -pivotY), (width - pivotX, -pivotY) and (-pivotX,
         // height - pivotY), each rotated and then moved to (x, y). For example, angle 0, scale
         // 4096, size 10 by 6, pivot (5, 3) and (x, y) = (100, 50) give (95, 47), (105, 47) and
         // (95, 53).
         float x1 = (-pivotX * cos + -pivotY * sin) / 4096.0F + x;
         float y1 = (-(-pivotX) * sin + -pivotY * cos) / 4096.0F + y;
         float scaledX = ((float)this.getWidth2() - pivotX) * cos;
         float x2 = (scaledX + -pivotY * sin) / 4096.0F + x;
         float y2 = (-((float)this.getWidth2() - pivotX) * sin + -pivotY * cos) / 4096.0F + y;
         // scaledX is reused for the third corner, whose x offset is -pivotX like the first.
         scaledX = -pivotX * cos;
         float x3 = (scaledX + ((float)this.getHeight2() - pivotY) * sin) / 4096.0F + x;
         float y3 = (-(-pivotX) * sin + ((float)this.getHeight2() - pivotY) * cos) / 4096.0F + y;
         this.drawTexturedQuad(x1, y1, x2, y2, x3, y3, sink, colour, alpha);
      }
   }

   abstract void drawRect(int x, int y, int width, int height);

   /**
    * Same centred rotation as drawSpriteAt, with style 1, colour 0 and alpha 1 filled in.
    */
   final void drawSpriteCentered(float x, float y, int scale, int angle) {
      float pivotX = (float)this.getWidth2() / 2.0F;
      float pivotY = (float)this.getHeight2() / 2.0F;
      this.drawRotatedSpan(x, y, pivotX, pivotY, scale, angle, 1, 0, 1);
   }

   abstract int getHeight2();

   final void drawBox(int x, int y, int width, int height) {
      this.drawGouraudTriangle(x, y, width, height, 1, 0, 1);
   }

   abstract void drawPixelArray(int[] pixels);

   final void drawPixel(int x, int y) {
      this.drawFlatPolygon(x, y, 1, 0, 1);
   }

   abstract int getClipTop();

   /**
    * Textured counterpart of drawSpriteAt: it uses the centre pivot and then drawRotatedSprite
    * with the Sink.
    */
   final void drawSpriteWithTexture(float x, float y, int scale, int angle, Sink sink, int colour, int alpha) {
      float pivotX = (float)this.getWidth2() / 2.0F;
      float pivotY = (float)this.getHeight2() / 2.0F;
      this.drawRotatedSprite(x, y, pivotX, pivotY, scale, angle, sink, colour, alpha);
   }

   abstract void drawPoint(int x, int y, int colour);

   protected CacheEntry() {
   }

   /**
    * Adds blend 1 before reaching the abstract drawRotatedQuad.
    */
   final void drawRotatedPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int style, int colour, int alpha) {
      this.drawRotatedQuad(x1, y1, x2, y2, x3, y3, style, colour, alpha, 1);
   }

   /**
    * Same corner maths as drawRotatedSprite but ends in an untextured fill through
    * drawRotatedPolygon; a scale of zero again draws nothing.
    */
   private final void drawRotatedSpan(float x, float y, float pivotX, float pivotY, int scale, int angle, int style, int colour, int alpha) {
      if(scale != 0) {
         // 65536 angle units per full turn
         double radians = (double)(angle & '\uffff') * 9.587379924285257E-5D;
         float sin = (float)Math.sin(radians) * (float)scale;
         float cos = (float)Math.cos(radians) * (float)scale;
         float x1 = (-pivotX * cos + -pivotY * sin) / 4096.0F + x;
         float y1 = (-(-pivotX) * sin + -pivotY * cos) / 4096.0F + y;
         float scaledX = ((float)this.getWidth2() - pivotX) * cos;
         float x2 = (scaledX + -pivotY * sin) / 4096.0F + x;
         float y2 = (-((float)this.getWidth2() - pivotX) * sin + -pivotY * cos) / 4096.0F + y;
         scaledX = -pivotX * cos;
         float x3 = (scaledX + ((float)this.getHeight2() - pivotY) * sin) / 4096.0F + x;
         float y3 = (-(-pivotX) * sin + ((float)this.getHeight2() - pivotY) * cos) / 4096.0F + y;
         this.drawRotatedPolygon(x1, y1, x2, y2, x3, y3, style, colour, alpha);
      }
   }

   final void drawSpanDefault(int x, int y, int width, int height, int style, int colour, int alpha) {
      this.drawSpan(x, y, width, height, style, colour, alpha, 1);
   }

   Object[] arg;
}
