/*
 * Rotates a twelve-element float matrix held in slot 0 of an Object array about an axis, or shifts
 * it by adding offsets to three elements. It also runs a per-frame sequence: solve a depth, derive
 * a ratio from a source matrix, run the frame update, then upload one of two matrices. Static
 * counters track how often these run. Each method rethrows a RuntimeException through ErrorWrap
 * with a message built from a label and its arguments.
 */
package unnamed;

abstract class MatrixOps extends Base {
   static int state = -1;
   static int updateCount = 0;
   static int bindCount = 0;
   static int mode = 1408;
   static int rotateCount = 0;
   static int pending = 0;
   /**
    * Indexes 4, 2 and 3 prefix the error messages of rotateMatrix, applyIndexed and updateFrame;
    * indexes 0 and 1 mark a null or non-null array argument.
    */
   private static final String[] labels = new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

   protected MatrixOps() {
   }

   // Applies a rotation by angle around the axis (axisX, axisY, axisZ) to the matrix held in m[0].
   static final void rotateMatrix(float angle, byte mode, float axisX, float axisY, Object[] m, float axisZ) {
      try {
         ++rotateCount;
         float c1 = (float)Math.cos((double)angle);
         float s1 = (float)Math.sin((double)angle);
         // These nine values form a rotation by angle about the axis from cosine, sine and 1 - cos
         // terms; it is a pure rotation only when the axis has unit length.
         float temp01 = axisY * axisY * (-c1 + 1.0F) + c1;
         float temp02 = axisZ * axisY * (1.0F - c1) + axisX * s1;
         float temp03 = s1 * -axisZ + (1.0F - c1) * (axisY * axisX);
         float temp10 = axisY * axisZ * (-c1 + 1.0F) + -axisX * s1;

         try {
            if (mode != -45) {
               pending = 54;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         float temp11 = c1 + (-c1 + 1.0F) * (axisZ * axisZ);
         float temp12 = axisY * s1 + (-c1 + 1.0F) * (axisZ * axisX);
         float temp20 = (1.0F - c1) * (axisX * axisY) + axisZ * s1;
         float temp21 = (-c1 + 1.0F) * (axisZ * axisX) + -axisY * s1;
         float temp22 = axisX * axisX * (-c1 + 1.0F) + c1;
         // Elements 0 to 6 and 11 are cached before any write. Elements 7 to 10 are read in place,
         // and each is written only after its last read, so every new value comes from the old
         // matrix; reordering the assignments would mix old and new entries.
         float m30 = ((float[])m[0])[11];
         float m31 = ((float[])m[0])[3];
         float m00 = ((float[])m[0])[0];
         float m01 = ((float[])m[0])[2];
         float m10 = ((float[])m[0])[1];
         float m11 = ((float[])m[0])[4];
         float m12 = ((float[])m[0])[5];
         float m13 = ((float[])m[0])[6];
         ((float[])m[0])[3] = temp21 * ((float[])m[0])[8] + (m30 * temp02 + m31 * temp11);
         ((float[])m[0])[11] = temp01 * m30 + temp10 * m31 + ((float[])m[0])[8] * temp20;
         ((float[])m[0])[2] = m01 * temp11 + m00 * temp02 + temp21 * ((float[])m[0])[7];
         ((float[])m[0])[0] = temp20 * ((float[])m[0])[7] + (m00 * temp01 + temp10 * m01);
         ((float[])m[0])[8] = m30 * temp03 + m31 * temp12 + ((float[])m[0])[8] * temp22;
         // The table step runs only when m has exactly four slots.
         if (m != null && m.length == 4) {
            TableOps.process(null, (Object[])Constants.table[14], -2263);
         }

         ((float[])m[0])[4] = m11 * temp11 + temp02 * m10 + temp21 * ((float[])m[0])[10];
         ((float[])m[0])[7] = temp22 * ((float[])m[0])[7] + (temp12 * m01 + temp03 * m00);
         ((float[])m[0])[1] = ((float[])m[0])[10] * temp20 + (temp01 * m10 + m11 * temp10);
         ((float[])m[0])[5] = temp01 * m12 + temp10 * m13 + ((float[])m[0])[9] * temp20;
         ((float[])m[0])[6] = temp21 * ((float[])m[0])[9] + (m12 * temp02 + temp11 * m13);
         ((float[])m[0])[10] = ((float[])m[0])[10] * temp22 + (temp12 * m11 + temp03 * m10);
         ((float[])m[0])[9] = temp12 * m13 + m12 * temp03 + temp22 * ((float[])m[0])[9];
      } catch (RuntimeException e) {
         StringBuilder builder = new StringBuilder().append(labels[4]).append(angle).append(',').append(mode).append(',').append(axisX).append(',').append(axisY).append(',');
         String arg;
         if (m != null) {
            arg = labels[1];
         } else {
            arg = labels[0];
         }

         throw ErrorWrap.wrap(e, builder.append(arg).append(',').append(axisZ).append(')').toString());
      }
   }

   /**
    * z arrives as an int and is widened to float before it is added.
    */
   static final void translate(float x, int guard, int z, float y, Object[] m) {
      float[] axes = (float[])m[0];
      axes[5] += x;
      axes[6] += y;
      axes[9] += (float)z;
   }

   static final void applyIndexed(Object[] matA, int index) {
      try {
         // The post-update always acts on slot 3, so with index 3 both steps act on the same
         // array.
         PreUpdate.run((byte)-83, (Object[])matA[index]);
         ++bindCount;
         PostUpdate.run(-1390982036, (Object[])matA[3]);
      } catch (RuntimeException e) {
         StringBuilder builder = new StringBuilder().append(labels[2]);
         String arg;
         if (matA != null) {
            arg = labels[1];
         } else {
            arg = labels[0];
         }

         throw ErrorWrap.wrap(e, builder.append(arg).append(',').append(index).append(')').toString());
      }
   }

   static final void updateFrame(byte guard, Object[] context) {
      try {
         ((float[])context[39])[11] = DepthSolver.solve((byte)113, (Object[])context[16]);
         ++updateCount;
         float[] temp = (float[])context[39];
         Object[] source = (Object[])context[16];

         try {
            // Any guard other than 89 copies flag 11 of context[2] into flag 9.
            if (guard != 89) {
               ((boolean[])context[2])[9] = ((boolean[])context[2])[11];
            }
         } catch (RuntimeException e) {
            throw e;
         }

         // Element 2 becomes minus the sum of source elements 14 and 15 over the sum of elements
         // 10 and 11; for example, 3 and 5 over 1 and 3 gives -2. A zero denominator gives an
         // infinite or NaN float, not an exception.
         temp[2] = -(((float[])source[1])[14] + ((float[])source[1])[15]) / (((float[])source[1])[11] + ((float[])source[1])[10]);
         FrameUpdate.apply(-1, context);

         try {
            // Mode 2 uploads context[16][1], mode 1 uploads context[49][1], and any other mode
            // uploads nothing. With guard 89, guard ^ 0xfffffd0e is -681, the value that the mode
            // 1 call passes.
            if (((int[])context[0])[21] == 2) {
               MatrixUpload.upload(context, (float[])((Object[])context[16])[1], guard ^ 0xfffffd0e);
               return;
            } else if (((int[])context[0])[21] != 1) {
               return;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         MatrixUpload.upload(context, (float[])((Object[])context[49])[1], -681);
      } catch (RuntimeException e) {
         StringBuilder builder = new StringBuilder().append(labels[3]).append(guard).append(',');
         String arg;
         if (context != null) {
            arg = labels[1];
         } else {
            arg = labels[0];
         }

         throw ErrorWrap.wrap(e, builder.append(arg).append(')').toString());
      }
   }

   private static char[] toXorChars(String s) {
      char[] ck = s.toCharArray();
      // Only a one-char string is first XORed with 99; longer strings reach decodeString
      // unchanged.
      if (ck.length == 1) {
         ck[0] = (char)(ck[0] ^ 99);
      }

      return ck;
   }

   // XORs each char with a repeating five-value key.
   private static String decodeString(char[] key) {
      int len = key.length;

      for(int i = 0; len > i; ++i) {
         int k;
         switch (i % 5) {
            case 0:
               k = 78;
               break;
            case 1:
               k = 87;
               break;
            case 2:
               k = 17;
               break;
            case 3:
               k = 55;
               break;
            default:
               k = 99;
               break;
         }
         key[i] = (char)(key[i] ^ k);
      }

      // Interning makes equal decoded labels share one String instance.
      return (new String(key)).intern();
   }
}
