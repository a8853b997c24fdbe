/*
 * Reads level points from a buffer and plays them back as a piecewise-linear ramp, one value per
 * nextSample call. readHeader reads three header values and then the points, while readSegments
 * replaces only the points. The playback counters persist between calls, so reset must run before
 * each new pass.
 */
package unnamed;

final class Envelope {

   int loopStart;
   private int currentLevel;
   private int[] stepLevels;
   int loopEnd;
   private int levelStep;
   private int sampleCounter;
   private int[] stepScales;
   private int segmentIndex;
   int length;
   private int pointCount;
   private int segmentEnd;


   final void readHeader(Object[] buffer) {
      this.length = Flags.readUnsignedByte(-23260, buffer);
      this.loopEnd = IntReader.readInt(buffer, true);
      this.loopStart = IntReader.readInt(buffer, true);
      this.readSegments(buffer);
   }

   final void readSegments(Object[] buffer) {
      this.pointCount = Flags.readUnsignedByte(-23260, buffer);
      this.stepScales = new int[this.pointCount];
      this.stepLevels = new int[this.pointCount];

      for(int point = 0; point < this.pointCount; ++point) {
         this.stepScales[point] = BitReader.read(13, buffer);
         this.stepLevels[point] = BitReader.read(13, buffer);
      }

   }

   final void reset() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.levelStep = 0;
      this.currentLevel = 0;
      this.sampleCounter = 0;
   }

   /**
    * Levels are held shifted left 15 bits so levelStep keeps a fraction. On reaching segmentEnd,
    * the level jumps to the current point and the step aims at the next point, whose scale out of
    * 65536 places its end. Example: the default points with duration 100 give segmentEnd
    * (int)(65535/65536*100) = 99, a rise from 0 to 65535 over 99 samples. Because stepLevels is
    * indexed here, at least one point is needed. The value returned is the level before this
    * call's step.
    */
   final int nextSample(int duration) {
      if(this.sampleCounter >= this.segmentEnd) {
         this.currentLevel = this.stepLevels[this.segmentIndex++] << 15;
         // Past the last point the index stays on it, so each later call reloads that level and
         // the output holds there.
         if(this.segmentIndex >= this.pointCount) {
            this.segmentIndex = this.pointCount - 1;
         }

         this.segmentEnd = (int)(this.stepScales[this.segmentIndex] / 65536.0D * duration);
         if(this.segmentEnd > this.sampleCounter) {
            this.levelStep = ((this.stepLevels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentEnd - this.sampleCounter);
         }
      }

      this.currentLevel += this.levelStep;
      ++this.sampleCounter;
      return this.currentLevel - this.levelStep >> 15;
   }

   Envelope() {
      this.pointCount = 2;
      this.stepScales = new int[2];
      this.stepLevels = new int[2];
      this.stepScales[0] = 0;
      this.stepScales[1] = 65535;
      this.stepLevels[0] = 0;
      this.stepLevels[1] = 65535;
   }
}
