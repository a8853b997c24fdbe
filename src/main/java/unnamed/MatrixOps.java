package unnamed;

abstract class MatrixOps extends Base {
   static int state = -1;
   static int updateCount = 0;
   static int bindCount = 0;
   static int mode = 1408;
   static int rotateCount = 0;
   static int pending = 0;
   private static final String[] labels = new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

   protected MatrixOps() {
   }

   // Applies a rotation by angle x around the axis (y, t, id) to the matrix held in m[0].
   static final void rotateMatrix(float x, byte mode, float y, float t, Object[] m, float id) {
      try {
         ++rotateCount;
         float c1 = (float)Math.cos((double)x);
         float s1 = (float)Math.sin((double)x);
         float temp01 = t * t * (-c1 + 1.0F) + c1;
         float temp02 = id * t * (1.0F - c1) + y * s1;
         float temp03 = s1 * -id + (1.0F - c1) * (t * y);
         float temp10 = t * id * (-c1 + 1.0F) + -y * s1;

         try {
            if (mode != -45) {
               pending = 54;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         float temp11 = c1 + (-c1 + 1.0F) * (id * id);
         float temp12 = t * s1 + (-c1 + 1.0F) * (id * y);
         float temp20 = (1.0F - c1) * (y * t) + id * s1;
         float temp21 = (-c1 + 1.0F) * (id * y) + -t * s1;
         float temp22 = y * y * (-c1 + 1.0F) + c1;
         float m30 = ((float[])((float[])m[0]))[11];
         float m31 = ((float[])((float[])m[0]))[3];
         float m00 = ((float[])((float[])m[0]))[0];
         float m01 = ((float[])((float[])m[0]))[2];
         float m10 = ((float[])((float[])m[0]))[1];
         float m11 = ((float[])((float[])m[0]))[4];
         float m12 = ((float[])((float[])m[0]))[5];
         float m13 = ((float[])((float[])m[0]))[6];
         ((float[])((float[])m[0]))[3] = temp21 * ((float[])((float[])m[0]))[8] + (m30 * temp02 + m31 * temp11);
         ((float[])((float[])m[0]))[11] = temp01 * m30 + temp10 * m31 + ((float[])((float[])m[0]))[8] * temp20;
         ((float[])((float[])m[0]))[2] = m01 * temp11 + m00 * temp02 + temp21 * ((float[])((float[])m[0]))[7];
         ((float[])((float[])m[0]))[0] = temp20 * ((float[])((float[])m[0]))[7] + (m00 * temp01 + temp10 * m01);
         ((float[])((float[])m[0]))[8] = m30 * temp03 + m31 * temp12 + ((float[])((float[])m[0]))[8] * temp22;
         if (m != null && ~m.length == -5) {
            TableOps.process((Object)null, (Object[])Constants.table[14], -2263);
         }

         ((float[])((float[])m[0]))[4] = m11 * temp11 + temp02 * m10 + temp21 * ((float[])((float[])m[0]))[10];
         ((float[])((float[])m[0]))[7] = temp22 * ((float[])((float[])m[0]))[7] + (temp12 * m01 + temp03 * m00);
         ((float[])((float[])m[0]))[1] = ((float[])((float[])m[0]))[10] * temp20 + (temp01 * m10 + m11 * temp10);
         ((float[])((float[])m[0]))[5] = temp01 * m12 + temp10 * m13 + ((float[])((float[])m[0]))[9] * temp20;
         ((float[])((float[])m[0]))[6] = temp21 * ((float[])((float[])m[0]))[9] + (m12 * temp02 + temp11 * m13);
         ((float[])((float[])m[0]))[10] = ((float[])((float[])m[0]))[10] * temp22 + (temp12 * m11 + temp03 * m10);
         ((float[])((float[])m[0]))[9] = temp12 * m13 + m12 * temp03 + temp22 * ((float[])((float[])m[0]))[9];
      } catch (RuntimeException e) {
         StringBuilder builder = new StringBuilder().append(labels[4]).append(x).append(',').append(mode).append(',').append(y).append(',').append(t).append(',');
         String arg;
         if (m != null) {
            arg = labels[1];
         } else {
            arg = labels[0];
         }

         throw ErrorWrap.wrap(e, builder.append(arg).append(',').append(id).append(')').toString());
      }
   }

   static final void translate(float x, int guard, int z, float y, Object[] m) {
      float[] axes = (float[])m[0];
      axes[5] += x;
      axes[6] += y;
      axes[9] += (float)z;
   }

   static final void applyIndexed(Object[] matA, int index) {
      try {
         PreUpdate.run((byte)-83, (Object[])((Object[])matA[index]));
         ++bindCount;
         PostUpdate.run(-1390982036, (Object[])((Object[])matA[3]));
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

   static final void updateFrame(byte x, Object[] y) {
      try {
         ((float[])((float[])y[39]))[11] = DepthSolver.solve((byte)113, (Object[])((Object[])y[16]));
         ++updateCount;
         float[] temp = (float[])((float[])y[39]);
         Object[] source = (Object[])((Object[])y[16]);

         try {
            if (x != 89) {
               ((boolean[])((boolean[])y[2]))[9] = ((boolean[])((boolean[])y[2]))[11];
            }
         } catch (RuntimeException e) {
            throw e;
         }

         temp[2] = -(((float[])((float[])source[1]))[14] + ((float[])((float[])source[1]))[15]) / (((float[])((float[])source[1]))[11] + ((float[])((float[])source[1]))[10]);
         FrameUpdate.apply(-1, y);

         try {
            if (~((int[])((int[])y[0]))[21] == -3) {
               MatrixUpload.upload(y, (float[])((float[])((Object[])((Object[])y[16]))[1]), x ^ 0xfffffd0e);
               return;
            } else if (((int[])((int[])y[0]))[21] != 1) {
               return;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         MatrixUpload.upload(y, (float[])((float[])((Object[])((Object[])y[49]))[1]), -681);
      } catch (RuntimeException e) {
         StringBuilder builder = new StringBuilder().append(labels[3]).append(x).append(',');
         String arg;
         if (y != null) {
            arg = labels[1];
         } else {
            arg = labels[0];
         }

         throw ErrorWrap.wrap(e, builder.append(arg).append(')').toString());
      }
   }

   private static char[] toXorChars(String s) {
      char[] ck = s.toCharArray();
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

      return (new String(key)).intern();
   }
}
