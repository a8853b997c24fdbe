/*
 * Builds and draws one object's square shadow sprite from a source picked by shadowType: 0 takes
 * pixels from TextureStore, 1 renders a lit half-sphere blob, and 2 renders a lit cached model.
 * updateAngles must run first to set distance, on-screen shadowRadius, sprite side sizePixels and
 * two 14-bit angles. isReady then builds the sprite lazily, and drawShadowSprite projects the
 * position and draws it. The blob path uses a static sphere and two static textures kept until
 * releaseStatics. Both render paths draw into the stream, capture the square and restore the saved
 * rectangle and projection.
 */
package unnamed;

final class ShadowedModel {
    int angleY;
    private int anglePitch;
    private int angleRoll;
    private int shadowType;
    private int angleZ;
    int angleX;
    int shadowRadius;
    int distance;
    private int posZ;
    private int shadowSize;
    private CacheEntry shadowSprite;
    private int posY;
    private int posX;
    private int colorTint;
    private int modelId;
    private boolean isFixed;
    private static ToolkitModel shadowModel;
    int sizePixels;
    /**
     * Scratch rectangle filled by stream.TA before a render pass and handed back to JA afterwards;
     * being static, it is shared by all instances.
     */
    private static int[] viewport = new int[4];
    private static CacheEntry shadowTextureA;
    private static CacheEntry shadowTextureB;

    private final void renderBlobShadow(Stream stream, ShadowedModel other) {
        ShadowedModel.buildShadowModel(stream);
        ShadowedModel.buildShadowTextures(stream);
        stream.TA(viewport);
        stream.JA(0, 0, this.sizePixels, this.sizePixels);
        stream.Z(2, 0);
        stream.r(0, 0, this.sizePixels, this.sizePixels, 0xff000000 | this.colorTint, 0);
        // With no other the light stays (0, 0, 256). A fixed other gives its negated position, and
        // a movable one gives other minus this. The result is then rotated into this object's
        // frame.
        int halfSize = 0;
        int halfStruct = 0;
        int model2 = 256;
        if (other != null) {
            if (other.isFixed) {
                halfSize = -other.posX;
                halfStruct = -other.posY;
                model2 = -other.posZ;
            } else {
                halfSize = other.posX - this.posX;
                halfStruct = other.posY - this.posY;
                model2 = other.posZ - this.posZ;
            }
        }
        // Rotates (y, z) about the x axis by angleY, then the next block rotates (x, z) by angleX;
        // >> 14 removes the tables' fixed-point scale.
        if (this.angleY != 0) {
            int cx = TrigTables.sine[this.angleY];
            int sx = TrigTables.cosine[this.angleY];
            int tmp = halfStruct * sx - model2 * cx >> 14;
            model2 = halfStruct * cx + model2 * sx >> 14;
            halfStruct = tmp;
        }
        if (this.angleX != 0) {
            int cx = TrigTables.sine[this.angleX];
            int sx = TrigTables.cosine[this.angleX];
            int tmp = model2 * cx + halfSize * sx >> 14;
            model2 = model2 * sx - halfSize * cx >> 14;
            halfSize = tmp;
        }
        ToolkitModel model1 = shadowModel.duplicate((byte)0, 51200, true);
        model1.DA((short)0, (short)this.modelId);
        stream.ka(1.0f);
        stream.FA(0xffffff, 1.0f, 1.0f, halfSize, halfStruct, model2);
        // Example: an extent of 256 with sizePixels 64 gives 1024 * 64 / 256 = 256, and a nonzero
        // tint reduces that to 208.
        int scale = 1024 * this.sizePixels / (model1.RA() - model1.LA());
        if (this.colorTint != 0) {
            scale = scale * 13 / 16;
        }
        Object[] previousMatrices = stream.getProjection();
        Object[] newMatrices = stream.createProjection();
        Projection.build(this.sizePixels / 2, scale, scale, this.sizePixels / 2, 50000.0f, stream.getSurface(9).getWidth(), 50.0f, newMatrices, 1, stream.getSurface(9).getHeight(), 1024.0f);
        stream.setProjection(newMatrices);
        stream.setView(MatrixFactory.create(new Object[2], (byte)107));
        Object[] matrix = MatrixFactory.create(new Object[2], (byte)107);
        MatrixOps.translate(0.0f, 119, 50 - model1.da(), 0.0f, matrix);
        model1.render(matrix, null, 1);
        // The overlay covers the centred 13/16 square: sizePixels 64 gives a 52-pixel square at
        // offset 6.
        int spriteSize = this.sizePixels * 13 / 16;
        int offset = (this.sizePixels - spriteSize) / 2;
        shadowTextureB.drawSpanDefault(offset, offset, spriteSize, spriteSize, 0, 0xff000000 | this.colorTint, 1);
        this.shadowSprite = stream.captureSprite(0, 0, this.sizePixels, this.sizePixels, true);
        stream.Z(2, 0);
        stream.r(0, 0, this.sizePixels, this.sizePixels, 0, 0);
        shadowTextureA.drawSpanDefault(0, 0, this.sizePixels, this.sizePixels, 1, 0, 0);
        this.shadowSprite.drawPoint(0, 0, 3);
        stream.setProjection(previousMatrices);
        stream.JA(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * For a movable shadow the direction is the offset from the viewer at (x, y, z), scaled to
     * about 256 units, with distance floored at 1. A fixed shadow uses its position as the
     * direction and a distance of 1073741823. Below an 8-pixel radius the method returns false
     * with no sprite. Otherwise it drops the sprite so isReady rebuilds it at the new size and
     * angles.
     */
    final boolean updateAngles(int x, int y, int z, int viewDistance) {
        int dirX;
        int dirY;
        int dirZ;
        if (!this.isFixed) {
            int dx = this.posX - x;
            int dy = this.posY - y;
            int dz = this.posZ - z;
            this.distance = (int)Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (this.distance == 0) {
                this.distance = 1;
            }
            dirX = (dx << 8) / this.distance;
            dirY = (dy << 8) / this.distance;
            dirZ = (dz << 8) / this.distance;
        } else {
            this.distance = 1073741823;
            dirX = this.posX;
            dirY = this.posY;
            dirZ = this.posZ;
        }
        // len is the vector length times 256, so dividing the << 16 components by it rescales the
        // direction to length 256. A viewer exactly at the position leaves every component zero,
        // so len and the radius are 0.
        int len = (int)(Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ) * 256.0);
        if (len > 128) {
            dirX = (dirX << 16) / len;
            dirY = (dirY << 16) / len;
            dirZ = (dirZ << 16) / len;
            // Example: shadowSize 100, viewDistance 512 and distance 1000 give 100 * 512 / 1000 =
            // 51 pixels; fixed shadows divide by 1024 instead.
            this.shadowRadius = this.shadowSize * viewDistance / (this.isFixed ? 1024 : this.distance);
        } else {
            this.shadowRadius = 0;
        }
        if (this.shadowRadius < 8) {
            this.shadowSprite = null;
            return false;
        }
        int size = SizeRounder.round(this.shadowRadius, 1);
        if (size > viewDistance) {
            size = SizeLimiter.limit(viewDistance, (byte)-120);
        }
        if (size > 512) {
            size = 512;
        }
        if (size != this.sizePixels) {
            this.sizePixels = size;
        }
        // 2607.59... converts radians into 14-bit angle units (16384 per full turn)
        this.angleY = (int)(Math.asin(dirY / 256.0f) * 2607.5945876176133) & 0x3FFF;
        this.angleX = (int)(Math.atan2(dirX, -dirZ) * 2607.5945876176133) & 0x3FFF;
        this.shadowSprite = null;
        return true;
    }

    /**
     * Clearing these makes the next blob shadow rebuild the sphere and textures through the null
     * checks in the two build methods.
     */
    static final void releaseStatics() {
        shadowModel = null;
        shadowTextureA = null;
        shadowTextureB = null;
    }

    /**
     * If the model is not yet in Archives.models, shadowSprite stays null, so ensureSprite returns
     * false and a later isReady tries again. The light offset here is this minus other, rotated by
     * the negated angles, the reverse of renderBlobShadow.
     */
    private final void renderModelShadow(Stream stream, ShadowedModel other) {
        CacheEntryMeshHolder model = CacheEntryMeshHolder.load(Archives.models, this.modelId, 0);
        if (model == null) {
            return;
        }
        stream.TA(viewport);
        stream.JA(0, 0, this.sizePixels, this.sizePixels);
        stream.Z(2, 0);
        stream.r(0, 0, this.sizePixels, this.sizePixels, 0, 0);
        int halfSize = 0;
        int halfStruct = 0;
        int model2 = 256;
        if (other != null) {
            if (other.isFixed) {
                halfSize = -other.posX;
                halfStruct = -other.posY;
                model2 = -other.posZ;
            } else {
                halfSize = this.posX - other.posX;
                halfStruct = this.posY - other.posY;
                model2 = this.posZ - other.posZ;
            }
        }
        if (this.angleY != 0) {
            int cx = -this.angleY & 0x3FFF;
            int cy = TrigTables.sine[cx];
            int sy = TrigTables.cosine[cx];
            int tmp = halfStruct * sy - model2 * cy >> 14;
            model2 = halfStruct * cy + model2 * sy >> 14;
            halfStruct = tmp;
        }
        if (this.angleX != 0) {
            int cx = -this.angleX & 0x3FFF;
            int cy = TrigTables.sine[cx];
            int sy = TrigTables.cosine[cx];
            int tmp = model2 * cy + halfSize * sy >> 14;
            model2 = model2 * sy - halfSize * cy >> 14;
            halfSize = tmp;
        }
        stream.ka(1.0f);
        stream.FA(this.colorTint, 1.0f, 1.0f, halfSize, halfStruct, model2);
        model.rotate(this.angleZ & 0x3FFF, this.angleRoll & 0x3FFF, this.anglePitch & 0x3FFF);
        ToolkitModel model1 = stream.buildModel(model, 2048, 0, 64, 768);
        int width = model1.RA() - model1.LA();
        int height = model1.N() - model1.pa();
        int max = width > height ? width : height;
        // Fits the larger extent to the sprite: width 200, height 400 and sizePixels 64 give 1024
        // * 64 / 400 = 163.
        int scale = 1024 * this.sizePixels / max;
        Object[] previousMatrices = stream.getProjection();
        Object[] newMatrices = stream.createProjection();
        Projection.build(this.sizePixels / 2, scale, scale, this.sizePixels / 2, 50000.0f, stream.getSurface(9).getWidth(), 50.0f, newMatrices, 1, stream.getSurface(9).getHeight(), 1024.0f);
        stream.setProjection(newMatrices);
        stream.setView(MatrixFactory.create(new Object[2], (byte)107));
        Object[] matrix = stream.createTransform();
        MatrixOps.translate(0.0f, 118, 50 - model1.da(), 0.0f, matrix);
        model1.render(matrix, null, 1);
        this.shadowSprite = stream.captureSprite(0, 0, this.sizePixels, this.sizePixels, true);
        this.shadowSprite.drawPoint(0, 0, 3);
        stream.setProjection(previousMatrices);
        stream.JA(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * Built once: two pole vertices at y = 128 and y = -128 (indices 0 and 1), then 25 rings of 23
     * vertices, 577 in all. lati spans 0 to 8192 of 16384 units and lon runs pole to pole, giving
     * the half of a radius-128 sphere with z at or below zero.
     */
    private static final void buildShadowModel(Stream stream) {
        if (shadowModel == null) {
            CacheEntryMeshHolder model = new CacheEntryMeshHolder(580, 1104, 1);
            model.addTextureMapping((short)0, (short)Short.MAX_VALUE, (short)0, (short)1024, (short)1024, (short)1024, (byte)0, (byte)0, (byte)0);
            model.addVertex(0, 128, 0);
            model.addVertex(0, -128, 0);
            int latitude24 = 24;
            int longitude24 = 24;
            for (int lat = 0; lat <= latitude24; ++lat) {
                int lati = lat * 8192 / latitude24;
                int cy = TrigTables.sine[lati];
                int cx = TrigTables.cosine[lati];
                for (int lon = 1; lon < longitude24; ++lon) {
                    int loni = lon * 8192 / longitude24;
                    int y = TrigTables.cosine[loni] >> 7;
                    int cx2 = TrigTables.sine[loni] * cy >> 21;
                    int cy2 = TrigTables.sine[loni] * cx >> 21;
                    int cz = -cx2;
                    model.addVertex(cy2, y, cz);
                }
                if (lat <= 0) continue;
                // Ring lat starts at vertex lat * 23 + 2 and i1 walks the previous ring. Each
                // strip gets a triangle to pole 0, 22 quads split into two triangles, and a
                // triangle to pole 1. That gives 24 * 46 = 1104 faces, the count passed to the
                // constructor.
                int i = lat * (longitude24 - 1) + 2;
                int i1 = i - (longitude24 - 1);
                model.addFace(0, i1, i, (byte)0, (byte)0, (short)127, (byte)0, (short)0);
                for (int lon = 1; lon < longitude24 - 1; ++lon) {
                    model.addFace(i1, i1 + 1, i, (byte)0, (byte)0, (short)127, (byte)0, (short)0);
                    model.addFace(i1 + 1, i + 1, i, (byte)0, (byte)0, (short)127, (byte)0, (short)0);
                    ++i1;
                    ++i;
                }
                model.addFace(i, i1, 1, (byte)0, (byte)0, (short)127, (byte)0, (short)0);
            }
            model.renderCount = model.count;
            model.buildVertexData = null;
            model.buildFaceData = null;
            model.buildTextureData = null;
            shadowModel = stream.buildModel(model, 51200, 33, 64, 768);
        }
    }

    /**
     * Built once: each pixel of one 64x64 quadrant comes from its squared distance to the centre
     * and is mirrored into all four quadrants of both 128x128 textures.
     */
    private static final void buildShadowTextures(Stream stream) {
        if (shadowTextureA == null) {
            int textureSizeA = 128;
            int alphaMin = 0;
            int alphaMax = 15;
            int alphaRange = alphaMax - alphaMin;
            int falloff = 1 + alphaRange;
            int[] pixelsA = new int[textureSizeA * textureSizeA];
            int[] pixelsB = new int[textureSizeA * textureSizeA];
            int maxDist = 64;
            int maxDistSq = 64 * 64;
            for (int ly = 0; ly < maxDist; ++ly) {
                int dy = maxDist - ly;
                int dySq = dy * dy;
                int ry = textureSizeA - ly - 1;
                int lyOffset = ly * textureSizeA;
                int ryOffset = ry * textureSizeA;
                for (int lx = 0; lx < maxDist; ++lx) {
                    int dx = maxDist - lx;
                    int dxSq = dx * dx;
                    int rx = textureSizeA - lx - 1;
                    int distSq = dySq + dxSq;
                    // rawA falls from 256 at the centre to 0 at radius 64 and goes negative in the
                    // corners. alphaVal is rawA * 16 * 192 / 1536 = 2 * rawA, clamped to 0..255.
                    // Example: dx 48 and dy 1 give distSq 2305, rawA 112, alphaVal 224.
                    int rawA = 256 - (distSq << 8) / maxDistSq;
                    int alphaVal = alphaMin + rawA * falloff * 192 / 1536;
                    if (alphaVal < 0) {
                        alphaVal = 0;
                    } else if (alphaVal > 255) {
                        alphaVal = 255;
                    }
                    int alphaB = alphaVal / 2;
                    // Texture A keeps the value in the red channel at full opacity. Texture B is
                    // white with alpha 127 - alphaVal / 2, so alpha is 0 where alphaVal is 255 and
                    // 127 where it is 0.
                    int argb = 0xff000000 | alphaVal << 16;
                    int alphaSubVal = 127 - alphaB;
                    int colorAlpha = alphaSubVal << 24 | 0xFFFFFF;
                    pixelsA[ryOffset + rx] = argb;
                    pixelsA[ryOffset + lx] = argb;
                    pixelsA[lyOffset + rx] = argb;
                    pixelsA[lyOffset + lx] = argb;
                    pixelsB[ryOffset + rx] = colorAlpha;
                    pixelsB[ryOffset + lx] = colorAlpha;
                    pixelsB[lyOffset + rx] = colorAlpha;
                    pixelsB[lyOffset + lx] = colorAlpha;
                }
            }
            shadowTextureA = stream.createSprite(pixelsA, 128, 128, 128, 0, true);
            shadowTextureB = stream.createSprite(pixelsB, 128, 128, 128, 0, true);
        }
    }

    /**
     * Type 0 needs TextureStore to report the model id ready; any type other than 0, 1 or 2 leaves
     * the sprite null, so the result is false.
     */
    private final boolean ensureSprite(Stream stream, ShadowedModel other) {
        if (this.shadowSprite == null) {
            if (this.shadowType == 0) {
                if (TextureStore.instance.isReady(this.modelId, false)) {
                    this.shadowSprite = stream.createSprite(TextureStore.instance.createIntArray(this.sizePixels, false, 0.7f, false, this.sizePixels, this.modelId), this.sizePixels, this.sizePixels, this.sizePixels, 0, true);
                }
            } else if (this.shadowType == 2) {
                this.renderModelShadow(stream, other);
            } else if (this.shadowType == 1) {
                this.renderBlobShadow(stream, other);
            }
        }
        return this.shadowSprite != null;
    }

    final void drawShadowSprite(Stream stream, int dummy1, int dummy2, int dummy3, int dummy4, int dummy7, int dummy9, int renderPosX, int renderPosY, int renderPosZ, int scaleFactor) {
        if (this.shadowSprite == null) {
            return;
        }
        float[] screenCoord = new float[3];
        // World offsets become fixed point before the camera translation is added: x and z are
        // shifted by 16 and negated, and y is shifted by 15.
        float renderX = -(this.posX - renderPosX << 16);
        float renderY = this.posY - renderPosY << 15;
        float renderZ = -(this.posZ - renderPosZ << 16);
        float[] result = new float[3];
        CameraMath.getTranslation(result, -32127, stream.getCameraTransform());
        stream.project(renderX += result[0], renderY += result[1], renderZ += result[2], screenCoord);
        // Otherwise the square is centred on the projected point and drawn only when it overlaps
        // 0..dummy3 horizontally and 0..dummy4 vertically, with scaleFactor as the colour's alpha
        // byte.
        if (screenCoord[2] < 0.0f) {
            return;
        }
        int screenX = (int)(screenCoord[0] - (float)(this.shadowRadius / 2));
        int screenY = (int)(screenCoord[1] - (float)(this.shadowRadius / 2));
        if (screenY < dummy4 && screenY + this.shadowRadius > 0 && screenX < dummy3 && screenX + this.shadowRadius > 0) {
            this.shadowSprite.drawSpanDefault(screenX, screenY, this.shadowRadius, this.shadowRadius, 0, 0xFFFFFF | scaleFactor << 24, 1);
        }
    }

    final boolean isReady(Stream stream, ShadowedModel other) {
        return this.shadowSprite != null || this.ensureSprite(stream, other);
    }

    /**
     * Angle arguments land under other names: pitch in angleZ, heading in angleRoll, roll in
     * anglePitch, which renderModelShadow passes to rotate in that order.
     */
    ShadowedModel(int shadowType, int modelId, int posX, int posY, int posZ, int shadowSize, int colorTint, boolean isFixed, int pitch, int heading, int roll) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.isFixed = isFixed;
        this.modelId = modelId;
        this.colorTint = colorTint;
        this.shadowSize = shadowSize;
        this.shadowType = shadowType;
        this.angleZ = pitch;
        this.angleRoll = heading;
        this.anglePitch = roll;
    }
}
