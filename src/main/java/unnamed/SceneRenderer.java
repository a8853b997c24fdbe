/*
 * Loads scene region definitions from an archive, decodes a selected region's tile map into flat
 * per-tile arrays plus per-chunk decoration lists, and draws it as a 2D map onto a Stream.
 * loadSceneData keeps the definition tables and fills sceneRegions, selectRegion picks
 * activeRegion, and allocateTileArrays (once sizeX, sizeY and floorDefs are set) and
 * computeOverlayColors prepare storage. decodeRegionData then fills the tile arrays, turns colour
 * ids into RGB and queues markers in drawQueue. setViewBounds fixes the world and screen
 * rectangles that drawScene and getSceneFrame map between with 16.16 fixed-point scales, and all
 * of this state is static and shared between the calls.
 */
package unnamed;

final class SceneRenderer {
	/**
	 * Region definitions keyed by region file id, created once in the static block and refilled by
	 * each loadSceneData call.
	 */
	private static Object[] sceneRegions;
	static Object[] archive;
	static Object[] overlayDefs;
	static Object[] sceneDefs;
	static Object[] objectDefs;
	private static Object[] underlayDefs;
	private static Object[] floorDefs;
	static Object[] itemDefs;
	static Object[] activeRegion;
	/**
	 * Marker sprites queued by collectMarkers and collectLocMarkers; collectVisibleObjects
	 * positions them and returns this same list.
	 */
	static Object[] drawQueue;
	/**
	 * One-element scratch array that lets a tile holding a single Integer object id go to
	 * drawTileLayer and drawObjectSprites in the same form as a ColorBuffer's ids. It is
	 * overwritten for each such tile, so only one draw may use it at a time.
	 */
	private static int[] colorIndex;
	static int jitterX;
	static float scaleX;
	static byte[][][] shadeTables;
	static int jitterY;
	static Object[] sceneConfig;
	/**
	 * Partner of colorIndex: holds the flag byte of the single object currently being drawn.
	 */
	private static byte[] shadeBuffer;
	static float scaleY;
	static int brightness;
	/**
	 * Per-tile value that drawSceneTiles passes as drawTileLayer's level, which indexes
	 * overlayColors.
	 */
	private static byte[] tileShape;
	/**
	 * View bounds in tiles, relative to baseX and baseY, set by setViewBounds. viewMaxX - viewMinX
	 * and viewMaxY - viewMinY must be nonzero, or the scale divisions in drawScene and
	 * getSceneFrame throw ArithmeticException.
	 */
	static int viewMinX;
	/**
	 * Screen rectangle the view maps onto. World y grows upward, so viewMinY lands at screenY1.
	 */
	static int screenX1;
	static int screenY1;
	/**
	 * Per tile, either null, an Integer object id whose flag byte is in tileFlags, or a
	 * ColorBuffer holding several ids and flag bytes. Every flat tile array is indexed x + y *
	 * sizeX.
	 */
	private static Object[] tileObjects;
	/**
	 * ARGB overlay colour at floor index plus one. Slot 0 stays 0, so a level of 0 means no
	 * overlay.
	 */
	private static int[] overlayColors;
	static int screenY0;
	/**
	 * Tile layers 1 to 3 from decodeTile, kept as lazily created PackedData lists per
	 * [layer][chunk x][chunk y], with each chunk covering 64x64 tiles.
	 */
	private static Object[][][][] decorations;
	static int sizeX;
	/**
	 * Smoothed tile RGB split into bits 16-23 (tileColorHigh) and the low 16 bits (this array),
	 * rejoined as (high << 16) | low when drawing; 0 means no colour.
	 */
	private static short[] tileColorLow;
	/**
	 * Flag byte for a lone Integer object in tileObjects: bits 0-5 give its kind and bits 6-7 its
	 * orientation, as drawTileLayer reads them.
	 */
	private static byte[] tileFlags;
	/**
	 * Passed to drawTileLayer as its flags: bits 0-5 pick the shade shape and bits 6-7 its
	 * rotation.
	 */
	private static byte[] tileRotation;
	static int viewMaxX;
	static int screenX0;
	static int viewMinY;
	static int baseY;
	/**
	 * Raw underlay id per tile, where 1 is the first definition and 0 means none. decodeRegionData
	 * nulls it once the ids are smoothed into tileColorHigh and tileColorLow.
	 */
	private static byte[] tileColor;
	/**
	 * World tile coordinates of the loaded area's corner. Decoded tiles, view bounds and markers
	 * are all stored relative to them.
	 */
	static int baseX;
	static int viewMaxY;
	private static byte[] tileColorHigh;
	static int sizeY;
	private static final String[] resourceNames;

	static {
		// Archive names: index 1 names the region group read by loadSceneData, and index 0 the map
		// entry read by decodeRegionData.
		resourceNames = new String[] { xorChars(charsOf("")), xorChars(charsOf("")) };
		sceneRegions = ArrayFactory3.create(1, new Object[5], 16);
		// Random offset in -8..8: Math.random() * 17 truncates to 0..16 before 8 is subtracted.
		jitterX = (int) (Math.random() * 17.0) - 8;
		shadeBuffer = new byte[1];
		// Same scheme, giving -5..5 from 0..10.
		jitterY = (int) (Math.random() * 11.0) - 5;
		colorIndex = new int[1];
		drawQueue = ArrayCreator.create(-74, new Object[2]);
	}

	/**
	 * Drops the decoded tile arrays but keeps tileColorHigh and tileColorLow. allocateTileArrays
	 * must run again before the next decodeRegionData.
	 */
	static final void clearTileArrays() {
		tileColor = null;
		tileColorHigh = null;
		tileColorLow = null;
		tileShape = null;
		tileRotation = null;
		tileObjects = null;
		tileFlags = null;
		decorations = null;
		overlayColors = null;
	}

	/**
	 * Makes the region registered under id the activeRegion, or null if there is none.
	 * decodeRegionData and drawSceneTiles dereference activeRegion, so a region must be selected
	 * before either runs.
	 */
	static final void selectRegion(int i) {
		ThreadState objectnode;
		activeRegion = (objectnode = (ThreadState) DefRegistry.get(-64, sceneRegions, i)) == null ? null
				: objectnode.value;
	}

	/**
	 * Walks sceneRegions in table order. Returns the first region whose visible flag region[4][0]
	 * is set and whose bounds contain (x, y), or null when none matches.
	 */
	static final Object[] findVisibleRegion(int x, int y) {
		ThreadState objectnode;
		for (Object[] regionDef = (objectnode = (ThreadState) ListHeads.first((byte) -61, sceneRegions)) == null ? null
				: objectnode.value; regionDef != null; regionDef = (objectnode = (ThreadState) ListSuccessor
						.next(sceneRegions, 1773)) == null ? null : objectnode.value)
			if (((boolean[]) regionDef[4])[0] && BoundsCheck.contains(-30651, regionDef, x, y))
				return regionDef;

		return null;
	}

	/**
	 * Reads one tile record from reader and writes it at tileX + tileY * sizeX; tileX and tileY
	 * are already relative to baseX and baseY. Nothing clips them, so the block must lie inside
	 * the allocated area.
	 */
	private static final void decodeTile(Stream stream, Object[] reader, int chunkX, int chunkY, int tileX, int tileY,
			int[] colors, int[] altColors) {
		int flags = Flags.readUnsignedByte(-23260, reader);
		// Bit 0 clear means a single value. Bit 1 clear takes a direct underlay from colors, and
		// bit 1 set takes a shape from altColors; bits 2-7 give the palette index. For flags 16,
		// bit 1 is clear and the index is 16 >> 2 = 4, so colors[4] becomes the tile's underlay.
		if ((flags & 1) == 0) {
			int direct = (flags & 2) == 0 ? 1 : 0;
			int index = flags >> 2 & 63;
			// Index 62 leaves the tile untouched. Index 63 means the value follows as a literal
			// byte instead of coming from a palette.
			if (index == 62)
				return;
			int value;
			if (index == 63)
				value = Flags.readUnsignedByte(-23260, reader);
			else if (direct != 0)
				value = colors[index];
			else
				value = altColors[index];
			if (direct != 0) {
				tileColor[tileX + tileY * sizeX] = (byte) value;
				tileShape[tileX + tileY * sizeX] = 0;
			} else {
				tileShape[tileX + tileY * sizeX] = (byte) value;
				tileRotation[tileX + tileY * sizeX] = 0;
				tileColor[tileX + tileY * sizeX] = ByteReader.read(reader, -117);
			}
		} else {
			// Bit 0 set means a layered record. Bits 1-2 give one to four layers, bit 3 adds two
			// offset bytes per layer, and bit 4 adds an object-count byte. For flags 27 that is
			// (13 & 3) + 1 = 2 layers, each with offsets and a count.
			int count = (flags >> 1 & 3) + 1;
			int hasOffset = (flags & 8) != 0 ? 1 : 0;
			int hasExtra = (flags & 16) != 0 ? 1 : 0;
			for (int layer = 0; layer < count; layer++) {
				int id = Flags.readUnsignedByte(-23260, reader);
				int offsetX = 0;
				int offsetY = 0;
				if (hasOffset != 0) {
					offsetX = Flags.readUnsignedByte(-23260, reader);
					offsetY = Flags.readUnsignedByte(-23260, reader);
				}
				int extra = 0;
				if (hasExtra != 0)
					extra = Flags.readUnsignedByte(-23260, reader);
				// Layer 0 goes into the flat arrays. One object is stored as a boxed Integer with
				// its flag byte in tileFlags; several are stored as a ColorBuffer of ids and flag
				// bytes.
				if (layer == 0) {
					tileColor[tileX + tileY * sizeX] = (byte) id;
					tileShape[tileX + tileY * sizeX] = (byte) offsetX;
					tileRotation[tileX + tileY * sizeX] = (byte) offsetY;
					if (extra == 1) {
						tileObjects[tileX + tileY * sizeX] = new Integer(IntReader.readInt(reader, true));
						tileFlags[tileX + tileY * sizeX] = ByteReader.read(reader, -112);
					} else if (extra > 1) {
						int[] indices = new int[extra];
						byte[] palette = new byte[extra];
						for (int k = 0; k < extra; k++) {
							indices[k] = IntReader.readInt(reader, true);
							palette[k] = ByteReader.read(reader, -126);
						}
						tileObjects[tileX + tileY * sizeX] = new ColorBuffer(indices, palette);
					}
				} else {
					int[] indices = null;
					byte[] palette = null;
					if (extra > 0) {
						indices = new int[extra];
						palette = new byte[extra];
						for (int k = 0; k < extra; k++) {
							indices[k] = IntReader.readInt(reader, true);
							palette[k] = ByteReader.read(reader, -116);
						}
					}
					// Layers 1 to 3 go into decorations[layer - 1], indexed by chunk relative to
					// baseX >> 6 and baseY >> 6. The list is created on first use, and each entry
					// keeps only the tile's position within its chunk (tileX & 63, tileY & 63).
					if (decorations[layer - 1][chunkX - (baseX >> 6)][chunkY - (baseY >> 6)] == null)
						decorations[layer
								- 1][chunkX - (baseX >> 6)][chunkY - (baseY >> 6)] = ArrayCreator.create(0, new Object[2]);
					PackedData packedData = new PackedData(tileX & 63, tileY & 63, id, offsetX, offsetY, indices,
							palette);
					ListAdder.add(decorations[layer - 1][chunkX - (baseX >> 6)][chunkY - (baseY >> 6)],
							packedData, 126);
				}
			}
		}
	}

	// Averages underlay colours over an 11x11 tile window and stores the resulting RGB per tile.
	private static final void smoothTileColors(byte[] colors, byte[] highBytes, short[] lowBytes, int hueBase,
			int lightBase) {
		// For every row, these hold the totals of four underlay fields over the columns currently
		// inside the horizontal window; counts holds how many non-empty tiles contributed.
		int[] sumHue = new int[sizeY];
		int[] sumSat = new int[sizeY];
		int[] sumLight = new int[sizeY];
		int[] sumOther = new int[sizeY];
		int[] counts = new int[sizeY];
		// x starts at -5 so the window fills before the first output column. Column x + 5 is added
		// and column x - 5 removed, so at x = 5 the sums cover columns 1 to 10; near the edges the
		// window is shorter.
		for (int x = -5; x < sizeX; x++) {
			int ahead = x + 5;
			int behind = x - 5;
			for (int y = 0; y < sizeY; y++) {
				if (ahead < sizeX) {
					int id = colors[ahead + y * sizeX] & 255;
					if (id > 0) {
						Object[] underlay = UnderlaySource.get(underlayDefs, id - 1, -8);
						sumHue[y] += ((int[]) underlay[0])[5];
						sumSat[y] += ((int[]) underlay[0])[0];
						sumLight[y] += ((int[]) underlay[0])[4];
						sumOther[y] += ((int[]) underlay[0])[6];
						counts[y]++;
					}
				}
				if (behind >= 0) {
					int id = colors[behind + y * sizeX] & 255;
					if (id > 0) {
						Object[] underlay = UnderlaySource.get(underlayDefs, id - 1, -8);
						sumHue[y] -= ((int[]) underlay[0])[5];
						sumSat[y] -= ((int[]) underlay[0])[0];
						sumLight[y] -= ((int[]) underlay[0])[4];
						sumOther[y] -= ((int[]) underlay[0])[6];
						counts[y]--;
					}
				}
			}
			// Once x is a real column, the same add-and-remove scheme runs down the rows over the
			// column sums. Each tile therefore averages columns x - 4..x + 5 and rows row - 4..row
			// + 5.
			if (x >= 0) {
				int accHue = 0;
				int accSat = 0;
				int accLight = 0;
				int accOther = 0;
				int accCount = 0;
				for (int row = -5; row < sizeY; row++) {
					int bottom = row + 5;
					if (bottom < sizeY) {
						accHue += sumHue[bottom];
						accSat += sumSat[bottom];
						accLight += sumLight[bottom];
						accOther += sumOther[bottom];
						accCount += counts[bottom];
					}
					int top = row - 5;
					if (top >= 0) {
						accHue -= sumHue[top];
						accSat -= sumSat[top];
						accLight -= sumLight[top];
						accOther -= sumOther[top];
						accCount -= counts[top];
					}
					// Tiles with no contributors in their box are left unwritten. Tiles whose own
					// id is 0 are cleared to 0, so they stay empty even when neighbours have
					// colour.
					if (row >= 0 && accCount > 0)
						if ((colors[x + row * sizeX] & 255) == 0) {
							int index = x + row * sizeX;
							highBytes[index] = 0;
							lowBytes[index] = 0;
						} else {
							// The averaged fields feed ColorMath.packHsl, with the hue sum
							// weighted by the fourth sum (accHue * 256 / accOther). A zero weight
							// gives a packed value of 0.
							int hue = accOther == 0 ? 0
									: ColorMath.packHsl(accLight / accCount, (byte) -121, accSat / accCount,
											accHue * 256 / accOther);
							// The low 7 bits hold lightness. lightBase shifts them and the result
							// is clamped to 0..127, so 120 + 20 = 140 becomes 127.
							int lightness = (hue & 127) + lightBase;
							if (lightness < 0)
								lightness = 0;
							else if (lightness > 127)
								lightness = 127;

							// Rebuilds the key: hueBase is added and only bits 10-15 (mask 64512)
							// are kept, bits 7-9 (mask 896) pass through unchanged, and the
							// clamped lightness fills bits 0-6.
							int colorKey = (hue + hueBase & 64512) + (hue & 896) + lightness;
							int index = x + row * sizeX;
							int rgb = Frames.colorTable[ColorIndexer
									.index(ColorClamp.scale(colorKey, 96, 37), 64) & '\uffff'];
							// The palette RGB is split into bits 16-23 and the low 16 bits to fit
							// the two output arrays.
							highBytes[index] = (byte) (rgb >> 16 & 255);
							lowBytes[index] = (short) (rgb & '\uffff');
						}
				}
			}
		}
	}

	/**
	 * Fills overlayColors[1..n] from floor definitions 0..n-1, where n is floorDefs[0][1].
	 * allocateTileArrays must already have sized overlayColors from the same n.
	 */
	static final void computeOverlayColors(ArrayProvider provider, int hueBase, int lightBase) {
		for (int layer = 0; layer < ((int[]) floorDefs[0])[1]; layer++)
			overlayColors[layer + 1] = getOverlayColor(provider, layer, hueBase, lightBase);

	}

	/**
	 * Same lookup as selectRegion, but only returns the region and leaves activeRegion unchanged.
	 */
	static final Object[] getRegionAt(int id) {
		ThreadState objectnode;
		return (objectnode = (ThreadState) DefRegistry.get(-60, sceneRegions, id)) == null ? null
				: objectnode.value;
	}

	/**
	 * Sizes each flat array to sizeX * sizeY, so sizeX and sizeY must be set first. decorations
	 * gets sizeX >> 6 by sizeY >> 6 chunk slots, so tiles beyond the last full 64 have no slot.
	 */
	static final void allocateTileArrays() {
		tileColor = new byte[sizeX * sizeY];
		tileShape = new byte[sizeX * sizeY];
		tileRotation = new byte[sizeX * sizeY];
		tileObjects = new Object[sizeX * sizeY];
		tileFlags = new byte[sizeX * sizeY];
		decorations = new Object[3][sizeX >> 6][sizeY >> 6][];
		overlayColors = new int[((int[]) floorDefs[0])[1] + 1];
	}

	/**
	 * Builds 16.16 fixed-point pixels-per-tile scales and positions every queued marker with them.
	 * For a 512-pixel-wide screen over a 128-tile view, xScale is (512 << 16) / 128 = 262144,
	 * which is 4 pixels per tile.
	 */
	static final Object[] getSceneFrame(Stream stream) {
		int viewW = viewMaxX - viewMinX;
		int viewH = viewMaxY - viewMinY;
		return collectVisibleObjects(stream, (screenX1 - screenX0 << 16) / viewW, (screenY1 - screenY0 << 16) / viewH,
				0, 0);
	}

	/**
	 * Fills the polygon in overlay[8] and outlines it, with edge i taking colour
	 * overlay[2][overlay[4][i]]. Points are (x, y) pairs offset by region[0][5] and region[0][3],
	 * then mapped from view to screen with y flipped. Multiplying before dividing keeps precision:
	 * on a 400-pixel screen over a 100-tile view, x = 25 maps to screenX0 + 400 * 25 / 100 =
	 * screenX0 + 100.
	 */
	static final void drawPolygonOverlay(Stream stream, Object[] region, Object[] overlay) {
		if (overlay[8] != null) {
			int[] points = new int[((int[]) overlay[8]).length];
			for (int i = 0; i < points.length / 2; i++) {
				int px = ((int[]) overlay[8])[i * 2] + ((int[]) region[0])[5];
				int py = ((int[]) overlay[8])[i * 2 + 1] + ((int[]) region[0])[3];
				points[i * 2] = screenX0 + (screenX1 - screenX0) * (px - viewMinX) / (viewMaxX - viewMinX);
				points[i * 2 + 1] = screenY1 - (screenY1 - screenY0) * (py - viewMinY) / (viewMaxY - viewMinY);
			}
			// The fill colour is overlay[1][24]. A positive overlay[1][26] switches the outline to
			// patterned lines, which use that value with overlay[1][4] and overlay[1][19].
			ScanlineEdges.renderSpans(stream, points, ((int[]) overlay[1])[24]);
			if (((int[]) overlay[1])[26] > 0) {
				for (int i = 0; i < points.length / 2 - 1; i++) {
					int x1 = points[i * 2];
					int y1 = points[i * 2 + 1];
					int x2 = points[(i + 1) * 2];
					int y2 = points[(i + 1) * 2 + 1];
					// Endpoints are ordered left to right, or by y when the edge is vertical, so
					// an edge draws the same pattern whichever way the polygon is wound.
					if (x2 < x1) {
						int tmp = x1;
						int tmp2 = y1;
						x1 = x2;
						y1 = y2;
						x2 = tmp;
						y2 = tmp2;
					} else if (x2 == x1 && y2 < y1) {
						int tmp = y1;
						y1 = y2;
						y2 = tmp;
					}
					stream.drawPatternedLine(x1, y1, x2, y2,
							((int[]) overlay[2])[((byte[]) overlay[4])[i] & 255], 1,
							((int[]) overlay[1])[26], ((int[]) overlay[1])[4],
							((int[]) overlay[1])[19]);
				}
				// The closing edge runs from the last point back to the first and takes its colour
				// from the last entry of overlay[4].
				int x1 = points[points.length - 2];
				int y1 = points[points.length - 1];
				int x2 = points[0];
				int y2 = points[1];
				if (x2 < x1) {
					int tmp = x1;
					int tmp2 = y1;
					x1 = x2;
					y1 = y2;
					x2 = tmp;
					y2 = tmp2;
				} else if (x2 == x1 && y2 < y1) {
					int tmp = y1;
					y1 = y2;
					y2 = tmp;
				}
				stream.drawPatternedLine(x1, y1, x2, y2,
						((int[]) overlay[2])[((byte[]) overlay[4])[((byte[]) overlay[4]).length
								- 1] & 255],
						1, ((int[]) overlay[1])[26], ((int[]) overlay[1])[4],
						((int[]) overlay[1])[19]);
			} else {
				// Plain outline: drawLine receives, in this order, the next point's y and x, this
				// point's x, the colour, a fixed byte, and this point's y.
				for (int i = 0; i < points.length / 2 - 1; i++)
					stream.drawLine(points[(i + 1) * 2 + 1], points[(i + 1) * 2], points[i * 2],
							((int[]) overlay[2])[((byte[]) overlay[4])[i] & 255], (byte) -72,
							points[i * 2 + 1]);

				stream.drawLine(points[1], points[0], points[points.length - 2],
						((int[]) overlay[2])[((byte[]) overlay[4])[((byte[]) overlay[4]).length
								- 1] & 255],
						(byte) -72, points[points.length - 1]);
			}
		}
	}

	/**
	 * Uses the same 16.16 scales as getSceneFrame, then draws the tile map.
	 */
	static final void drawScene(Stream stream) {
		int viewW = viewMaxX - viewMinX;
		int viewH = viewMaxY - viewMinY;
		drawSceneTiles(stream, (screenX1 - screenX0 << 16) / viewW, (screenY1 - screenY0 << 16) / viewH, 0, 0);
	}

	/**
	 * Draws one cell at screen rectangle (x, y, width, height): its ground first, then line marks
	 * for wall-like objects. isTile is true for the base map and false for decoration layers.
	 */
	private static final void drawTileLayer(Stream stream, int x, int y, int width, int height, int color, int level,
			int flags, int[] objectIds, byte[] objectFlags, boolean isTile) {
		// Ground is skipped only for decoration cells that have no colour and no overlay. A level
		// of 0 fills the plain underlay colour.
		if (isTile || color != 0 || level > 0) {
			if (level == 0)
				stream.r(x, y, width, height, color, 0);
			else {
				// A shaped overlay on a cell at least 2 pixels each way is blended through a shade
				// table, and draws nothing when brightness is 0. An unshaped overlay, or any
				// overlay on a smaller cell, is filled flat.
				int shape = flags & 63;
				if (shape != 0 && width > 1 && height > 1) {
					int shadeFlag = isTile ? 0 : 1;
					byte[][][] tables = SceneRenderer.shadeTables;
					int bright = brightness;
					int overlayColor = overlayColors[level];
					int style = shape;
					int rot = flags >> 6 & 3;
					if (style != 0 && bright != 0) {
						// Shapes 9, 10 and 11 reuse tables 1 and 8 with the rotation turned. For
						// example, shape 9 with rotation 3 becomes shape 1 with rotation (1 + 3) &
						// 3 = 0. The table index is style - 1.
						if (9 == style) {
							style = 1;
							rot = 1 + rot & 3;
						}
						if (style == 10) {
							rot = rot + 3 & 3;
							style = 1;
						}
						if (style == 11) {
							style = 8;
							rot = 3 + rot & 3;
						}
						stream.oa(x, y, width, height, color, overlayColor, tables[-1 + style][rot], bright,
								shadeFlag);
					}
				} else {
					// A transparent overlay (0) is still filled on base tiles but skipped on
					// decoration cells.
					int tint = overlayColors[level];
					if (isTile || tint != 0)
						stream.r(x, y, width, height, tint, 0);
				}
			}
		}
		// right and bottom are the cell's last pixel column and row.
		if (objectIds != null) {
			int right;
			if (width == 1)
				right = x;
			else
				right = x + width - 1;
			int bottom;
			if (height == 1)
				bottom = y;
			else
				bottom = y + height - 1;
			for (int k = 0; k < objectIds.length; k++) {
				int kind = objectFlags[k] & 63;
				// Only kinds 0, 2, 3 and 9 with no sprite id (def[1][1] == -1) are drawn here as
				// lines; objects that have a sprite are left to drawObjectSprites. The line colour
				// changes when def[1][12] is 1.
				if (kind == 0 || kind == 2 || kind == 3 || kind == 9) {
					Object[] def = Pool.get(objectIds[k], objectDefs, 109);
					if (((int[]) def[1])[1] == -1) {
						int colour = -3355444;
						if (((int[]) def[1])[12] == 1)
							colour = -3407872;
						// Bits 6-7 pick the side or corner. Kind 0 draws one edge (0 at x, 1 at y,
						// 2 at right, 3 at bottom), kind 2 draws two meeting edges, kind 3 a
						// one-pixel mark at a corner, and kind 9 a diagonal of height pixels.
						int orient = objectFlags[k] >> 6 & 3;
						if (kind == 0) {
							if (orient == 0)
								stream.HA(x, y, height, colour, 0);
							else if (orient == 1)
								stream.T(x, y, width, colour, 0);
							else if (orient == 2)
								stream.HA(right, y, height, colour, 0);
							else
								stream.T(x, bottom, width, colour, 0);
						} else if (kind == 2) {
							if (orient == 0) {
								stream.HA(x, y, height, -1, 0);
								stream.T(x, y, width, colour, 0);
							} else if (orient == 1) {
								stream.HA(right, y, height, -1, 0);
								stream.T(x, y, width, colour, 0);
							} else if (orient == 2) {
								stream.HA(right, y, height, -1, 0);
								stream.T(x, bottom, width, colour, 0);
							} else {
								stream.HA(x, y, height, -1, 0);
								stream.T(x, bottom, width, colour, 0);
							}
						} else if (kind == 3) {
							if (orient == 0)
								stream.T(x, y, 1, colour, 0);
							else if (orient == 1)
								stream.T(right, y, 1, colour, 0);
							else if (orient == 2)
								stream.T(right, bottom, 1, colour, 0);
							else
								stream.T(x, bottom, 1, colour, 0);
						} else if (kind == 9)
							if (orient == 0 || orient == 2)
								for (int step = 0; step < height; step++)
									stream.T(x + step, bottom - step, 1, colour, 0);
							else
								for (int step = 0; step < height; step++)
									stream.T(x + step, y + step, 1, colour, 0);
					}
				}
			}
		}
	}

	/**
	 * Keeps the new tables, then rebuilds sceneRegions from every file in the region group. A
	 * missing file list leaves the table empty. CacheReset.reset runs at the end in either case.
	 */
	static final void loadSceneData(Object[] newArchive, Object[] newFloorDefs, Object[] newUnderlayDefs,
			Object[] newObjectDefs, Object[] newSceneDefs, Object[] newOverlayDefs, Object[] newItemDefs) {
		archive = newArchive;
		floorDefs = newFloorDefs;
		underlayDefs = newUnderlayDefs;
		objectDefs = newObjectDefs;
		sceneDefs = newSceneDefs;
		overlayDefs = newOverlayDefs;
		itemDefs = newItemDefs;
		// Regions from any earlier load are discarded first.
		ListReset.clear((byte) 90, sceneRegions);
		int archiveIndex = ArchiveLookup.getGroupId(0, archive, resourceNames[1]);
		int[] regionIds = IndexReader.getFileIds(archive, archiveIndex, -11564);
		if (regionIds != null)
			for (int i = 0; i < regionIds.length; i++) {
				int regionId = regionIds[i];
				Object[] reader = ArrayDecoder.wrap(BlockReader.read(regionId, archive, archiveIndex, 0),
						new Object[3], 1);
				Object[] region = new Object[6];
				// Each region file starts with two strings (decodeRegionData later uses the first
				// as the map entry name), then two ints, a visibility flag byte, a byte stored in
				// region[0][1] with 255 mapped to 0, and one byte that is read and discarded.
				String name = StringReader.readString(0, reader);
				String name2 = StringReader.readString(0, reader);
				if (newArchive != null && newArchive.length == 7 && newArchive[1].equals(Integer.valueOf(2)))
					underlayDefs[8] = null;
				int value1 = IntReader.readInt(reader, true);
				int value2 = IntReader.readInt(reader, true);
				boolean flagA = Flags.readUnsignedByte(-23260, reader) == 1;
				int flagC = Flags.readUnsignedByte(-23260, reader);
				Flags.readUnsignedByte(-23260, reader);
				if (region[4] == null)
					region[4] = new boolean[1];
				// region[0] holds ints: [0] the file id, [1] the byte above, [3] and [5] the two
				// ints, and [2], [4], [6] and [7] the bounds computed below.
				if (region[0] == null)
					region[0] = new int[8];
				((int[]) region[0])[1] = -1;
				((int[]) region[0])[7] = 0;
				((boolean[]) region[4])[0] = true;
				((int[]) region[0])[6] = 12800;
				((int[]) region[0])[5] = -1;
				((int[]) region[0])[2] = 12800;
				((int[]) region[0])[4] = 0;
				if (null != reader && 21 == reader.length && reader[17].equals(Integer.valueOf(3))
						&& reader[17].equals(Integer.valueOf(1)))
					archive = (Object[]) sceneConfig[28];
				region[1] = ObjectFactory.wrap(-118, region);
				((int[]) region[0])[1] = flagC;
				((int[]) region[0])[3] = value1;
				region[2] = name;
				((boolean[]) region[4])[0] = flagA;
				region[5] = name2;
				((int[]) region[0])[5] = value2;
				((int[]) region[0])[0] = regionId;
				if (((int[]) region[0])[1] == 255)
					((int[]) region[0])[1] = 0;
				region[3] = ArrayCreator.create(-47, new Object[2]);
				// A count byte follows, then for each entry a type byte and eight values from
				// BitReader.read. WidgetFactory builds each entry, and its element [1], or null,
				// is appended to region[3].
				int groupCount = Flags.readUnsignedByte(-23260, reader);
				for (int groupIndex = 0; groupCount > groupIndex; groupIndex++) {
					Object[] group = (Object[]) region[3];
					Object[] groupEntry = new Object[2];
					int entryType = Flags.readUnsignedByte(-23260, reader);
					int coord1 = BitReader.read(13, reader);
					if (newOverlayDefs != null && newOverlayDefs.length == 13)
						drawObjectSprites((Stream) underlayDefs[21], 82, ((int[]) ((Object[]) sceneConfig[11])[10])[1], 30, 4, null,
								null);
					int coord2 = BitReader.read(13, reader);
					int coord3 = BitReader.read(13, reader);
					int coord4 = BitReader.read(13, reader);
					int coord5 = BitReader.read(13, reader);
					int coord6 = BitReader.read(13, reader);
					int coord7 = BitReader.read(13, reader);
					Object[] created;
					ListAdder.add(group, (ModelBase) (null != (created = WidgetFactory.create(coord2, entryType,
							coord3, coord5, groupEntry, BitReader.read(13, reader), coord7, coord6, coord4, 0,
							coord1)) ? created[1] : null), 1);
				}
				if (newArchive != null && 7 == newArchive.length && newArchive[4].equals(Boolean.valueOf(true)))
					drawPolygonOverlay(null, null,
							(Object[]) activeRegion[15]);
				((int[]) region[0])[2] = 12800;
				((int[]) region[0])[7] = 0;
				((int[]) region[0])[4] = 0;
				((int[]) region[0])[6] = 12800;
				ListEntry entry1;
				ListEntry entry2;
				// Grow the region's bounds to cover every entry in its group list.
				for (Object[] member = (entry1 = (ListEntry) ListUtil.first(false, (Object[]) region[3])) != null
						? entry1.value
						: null; member != null; member = (entry2 = (ListEntry) ListNext.next(0,
								(Object[]) region[3])) != null ? entry2.value : null) {
					// Bounds start at 12800 for the two minimums ([2] and [6]) and 0 for the two
					// maximums ([4] and [7]), so a region with no entries keeps exactly those
					// values.
					if (((int[]) member[0])[4] < ((int[]) region[0])[2])
						((int[]) region[0])[2] = ((int[]) member[0])[4];
					if (((int[]) member[0])[6] < ((int[]) region[0])[6])
						((int[]) region[0])[6] = ((int[]) member[0])[6];
					if (((int[]) region[0])[7] < ((int[]) member[0])[1])
						((int[]) region[0])[7] = ((int[]) member[0])[1];
					if (((int[]) member[0])[3] > ((int[]) region[0])[4])
						((int[]) region[0])[4] = ((int[]) member[0])[3];
				}
				// The file id is the key that selectRegion and getRegionAt look up.
				Dispatcher.put(28148, (ModelBase) (region == null ? null : region[1]),
						((int[]) region[0])[0], sceneRegions);
			}
		CacheReset.reset(true, false, (byte) 126);
	}

	/**
	 * Writes screen coordinates into every queued marker. It returns drawQueue itself, so callers
	 * see any later changes to it.
	 */
	private static final Object[] collectVisibleObjects(Stream stream, int xScale, int yScale, int xOffset,
			int yOffset) {
		RequestBuffer objectnode;
		for (Object[] entry = (objectnode = (RequestBuffer) ListUtil.first(false, drawQueue)) == null ? null
				: objectnode.buffer; entry != null; entry = (objectnode = (RequestBuffer) ListNext
						.next(0, drawQueue)) == null ? null : objectnode.buffer)
			setSpritePosition(stream, entry, xScale, yScale, xOffset, yOffset);

		return drawQueue;
	}

	/**
	 * Returns a new list holding element [1] of every visible region whose bounds contain (x, y),
	 * in table order; the list is empty when none match.
	 */
	static final Object[] collectRegionsAt(int x, int y) {
		Object[] list = ArrayCreator.create(-112, new Object[2]);
		ThreadState objectnode;
		for (Object[] region = (objectnode = (ThreadState) ListHeads.first((byte) -61,
				sceneRegions)) == null ? null : objectnode.value; region != null; region = (objectnode = (ThreadState) ListSuccessor
						.next(sceneRegions, 1773)) == null ? null : objectnode.value)
			if (((boolean[]) region[4])[0] && BoundsCheck.contains(-30651, region, x, y))
				ListAdder.add(list, (Base) (region == null ? null : region[1]));

		return list;
	}

	/**
	 * Queues a marker, in base-relative tile coordinates, for every object with an icon:
	 * base-layer objects first, then the three decoration layers. The icon id is def[1][37]. When
	 * def[15] is set, the id comes from the variant VariantResolver.resolve returns, if it returns
	 * one. An id of -1 means no marker.
	 */
	private static final void collectMarkers() {
		for (int x = 0; x < sizeX; x++)
			for (int y = 0; y < sizeY; y++) {
				Object o = tileObjects[x + y * sizeX];
				if (o != null)
					if (o instanceof ColorBuffer) {
						ColorBuffer buffer = ((ColorBuffer) o);
						if (buffer != null) {
							Object[] alt;
							for (int k = 0; k < buffer.palette.length; k++) {
								Object[] def = Pool.get(buffer.palette[k], objectDefs, 109);
								int loc = ((int[]) def[1])[37];
								if (def[15] != null) {
									alt = VariantResolver.resolve(def, true, itemDefs);
									if (alt != null)
										loc = ((int[]) alt[1])[37];
								}
								if (loc != -1) {
									Object[] marker = SpriteAllocator.create(new Object[3], 1, loc);
									((int[]) marker[0])[5] = x;
									((int[]) marker[0])[3] = y;
									ListAdder.add(drawQueue, marker == null ? null : (ModelBase) marker[1], 1);
								}
							}
						}
					} else {
						Object[] def = Pool.get(((Integer) o).intValue(), objectDefs, 109);
						int loc = ((int[]) def[1])[37];
						if (def[15] != null) {
							Object[] alt = VariantResolver.resolve(def, true, itemDefs);
							if (alt != null)
								loc = ((int[]) alt[1])[37];
						}
						if (loc != -1) {
							Object[] marker = SpriteAllocator.create(new Object[3], 1, loc);
							((int[]) marker[0])[5] = x;
							((int[]) marker[0])[3] = y;
							ListAdder.add(drawQueue, marker == null ? null : (ModelBase) marker[1], 1);
						}
					}
			}
		// Decoration entries keep only their offset within a chunk, so the tile x is rebuilt as
		// the chunk's world x, (cx + (baseX >> 6)) * 64, plus that offset, minus baseX.
		for (int chunk = 0; chunk < 3; chunk++)
			for (int cx = 0; cx < decorations[0].length; cx++)
				for (int cy = 0; cy < decorations[0][0].length; cy++) {
					Object[] list = decorations[chunk][cx][cy];
					if (list != null)
						for (PackedData packed = (PackedData) ListUtil.first(false, list); packed != null; packed = (PackedData) ListNext.next(0, list))
							if (packed.indices != null)
								for (int k = 0; k < packed.indices.length; k++) {
									Object[] def = Pool.get(packed.indices[k], objectDefs, 116);
									int loc = ((int[]) def[1])[37];
									if (def[15] != null) {
										Object[] alt = VariantResolver.resolve(def, true, itemDefs);
										if (alt != null)
											loc = ((int[]) alt[1])[37];
									}
									if (loc != -1) {
										Object[] marker = SpriteAllocator.create(new Object[3], 1, loc);
										((int[]) marker[0])[5] = (cx + (baseX >> 6)) * 64 + packed.kind
												- baseX;
										((int[]) marker[0])[3] = (cy + (baseY >> 6)) * 64 + packed.layer
												- baseY;
										ListAdder.add(drawQueue, marker == null ? null : (ModelBase) marker[1], 1);
									}
								}
				}

	}

	/**
	 * Picks the ARGB colour for one floor definition, or 0 for none, in priority order. First
	 * comes a non-negative colour key in floor[0][7]. Next is the texture in floor[0][1], ignored
	 * when the provider flags it in element [3]. Last is floor[0][9], unless it is -1. Colour keys
	 * get the same lightness shift and clamp as smoothTileColors, and every nonzero result is
	 * forced opaque.
	 */
	private static final int getOverlayColor(ArrayProvider provider, int index, int hueBase, int lightBase) {
		Object[] floor = ArrayReset.get(floorDefs, true, index);
		if (floor == null)
			return 0;
		int texture = ((int[]) floor[0])[1];
		// The texture's colour is the first entry of the provider's short array at element 3,
		// passed through the same ColorClamp and ColorIndexer steps.
		if (texture >= 0
				&& ((boolean[]) provider.getObjectArray(texture, -54)[0])[3])
			texture = -1;
		int color;
		if (((int[]) floor[0])[7] >= 0) {
			int hue = ((int[]) floor[0])[7];
			int light = (hue & 127) + lightBase;
			if (light < 0)
				light = 0;
			else if (light > 127)
				light = 127;
			color = 0xff000000 | Frames.colorTable[ColorIndexer.index(ColorClamp.scale((hue + hueBase & 64512) + (hue & 896) + light, 96,
					122), 64) & '\uffff'];
		} else if (texture >= 0)
			color = 0xff000000 | Frames.colorTable[ColorIndexer.index(ColorClamp
					.scale(((short[]) provider.getObjectArray(texture, -60)[3])[0], 96, 86),
					64) & '\uffff'];
		else if (((int[]) floor[0])[9] == -1)
			color = 0;
		else {
			int hue = ((int[]) floor[0])[9];
			int light = (hue & 127) + lightBase;
			if (light < 0)
				light = 0;
			else if (light > 127)
				light = 127;
			color = 0xff000000 | Frames.colorTable[ColorIndexer.index(
					ColorClamp.scale((hue + hueBase & 64512) + (hue & 896) + light, 96, 72), 64) & '\uffff'];
		}
		return color;
	}

	/**
	 * Draws the sprite of each object that has one, anchored at the cell's bottom-left and
	 * extending right and up, so it can cover neighbouring cells. Flag bits 6-7 are passed as
	 * rotation only when def[0][0] is set. The boolean argument is def[0][9] only when def[0][2]
	 * is set.
	 */
	private static final void drawObjectSprites(Stream stream, int x, int y, int width, int height, int[] objectIds,
			byte[] objectFlags) {
		if (objectIds != null)
			for (int k = 0; k < objectIds.length; k++) {
				Object[] def = Pool.get(objectIds[k], objectDefs, 123);
				int spriteId = ((int[]) def[1])[1];
				if (spriteId != -1) {
					Object[] spriteDef = SpriteLookup.get(spriteId, overlayDefs, -100);
					CacheEntry entry = SpriteFactory.create(stream, -1,
							((boolean[]) def[0])[2] ? ((boolean[]) def[0])[9] : false,
							((boolean[]) def[0])[0] ? objectFlags[k] >> 6 & 3 : 0, spriteDef);
					if (entry != null) {
						// The default size is the sprite's own size in quarter cells: a 4-pixel
						// cell with getWidth2() of 8 gives 4 * 8 >> 2 = 8 pixels.
						int drawW = width * entry.getWidth2() >> 2;
						int drawH = height * entry.getHeight2() >> 2;
						// When spriteDef[0][0] is set, the size comes instead from def[1][15] by
						// def[1][21] cells, swapped when flag bit 6 is set (rotations 1 and 3).
						if (((boolean[]) spriteDef[0])[0]) {
							int w0 = ((int[]) def[1])[15];
							int h0 = ((int[]) def[1])[21];
							if ((objectFlags[k] >> 6 & 1) == 1) {
								int tmp = w0;
								w0 = h0;
								h0 = tmp;
							}
							drawW = w0 * width;
							drawH = h0 * height;
						}
						// Zero-size results are skipped. A nonzero spriteDef[1][1] is drawn as an
						// opaque colour through drawSpanDefault; otherwise fillRectangle is
						// called.
						if (drawW != 0 && drawH != 0)
							if (((int[]) spriteDef[1])[1] != 0)
								entry.drawSpanDefault(x,
										y - drawH + height, drawW, drawH, 0,
										0xff000000 | ((int[]) spriteDef[1])[1], 1);
							else
								entry.fillRectangle(x,
										y - drawH + height, drawW, drawH);
					}
				}
			}
	}

	/**
	 * Maps a marker's tile coordinates (elements 5 and 3) to screen x in element 4 and y in
	 * element 2, with y flipped upward. With xScale 4 << 16, tile x 10 and viewMinX 0, x becomes
	 * screenX0 + 40.
	 */
	private static final void setSpritePosition(Stream stream, Object[] entry, int xScale, int yScale, int xOffset,
			int yOffset) {
		((int[]) entry[0])[4] = screenX0
				+ (xOffset + xScale * (((int[]) entry[0])[5] - viewMinX) >> 16);
		((int[]) entry[0])[2] = screenY1
				- (yOffset + yScale * (((int[]) entry[0])[3] - viewMinY) >> 16);
	}

	// Draws tiles first, then object sprites with a 16-tile margin, then the decoration layers.
	private static final void drawSceneTiles(Stream stream, int xScale, int yScale, int xOffset, int yOffset) {
		// One extra column and row are drawn when the view stops short of the map edge, so the
		// partly visible cell on the far side is covered.
		int tilesX = viewMaxX - viewMinX;
		int tilesY = viewMaxY - viewMinY;
		if (viewMaxX < sizeX)
			tilesX++;
		if (viewMaxY < sizeY)
			tilesY++;
		for (int tx = 0; tx < tilesX; tx++) {
			// Cell edges come from the scaled positions of tx and tx + 1, so fractional scales
			// give alternating widths with no gaps. At 1.5 pixels per tile (98304), tile 0 is 1
			// pixel wide and tile 1 is 2. Cells that round to zero width are skipped.
			int px0 = (xOffset + xScale * tx >> 16) + screenX0;
			int pw = (xOffset + xScale * (tx + 1) >> 16) + screenX0 - px0;
			if (pw > 0) {
				int worldX = tx + viewMinX;
				if (worldX >= 0 && worldX < sizeX)
					for (int ty = 0; ty < tilesY; ty++) {
						// A row's top edge is the scaled position of ty + 1 measured up from
						// screenY1, so row 0 sits at the bottom.
						int py0 = screenY1 - (yOffset + yScale * (ty + 1) >> 16);
						int ph = screenY1 - (yOffset + yScale * ty >> 16) - py0;
						if (ph > 0) {
							int worldY = ty + viewMinY;
							int index = worldX + worldY * sizeX;
							int color = 0;
							int shape = 0;
							Object o = null;
							if (worldY >= 0 && worldY < sizeY) {
								// The rejoined RGB is made opaque only when nonzero, so 0 still
								// means no underlay.
								color = (tileColorHigh[index] & 255) << 16 | tileColorLow[index] & '\uffff';
								if (color != 0)
									color |= 0xff000000;
								shape = tileShape[index] & 255;
								o = tileObjects[index];
							}
							// Empty cells get a background. If activeRegion[0][5] is not -1, that
							// colour is used. Otherwise a checkerboard of 4-tile squares (bit 2 of
							// the coordinates) alternates a fixed colour with the overlay colour
							// of floor floorDefs[0][0]. A result of 0 becomes opaque black.
							if (color == 0 && shape == 0 && o == null) {
								int fill;
								if (((int[]) activeRegion[0])[5] == -1)
									fill = (tx + viewMinX & 4) != (ty + viewMaxY & 4) ? -11840664
											: overlayColors[((int[]) floorDefs[0])[0] + 1];
								else
									fill = 0xff000000 | ((int[]) activeRegion[0])[5];
								if (fill == 0)
									fill = -16777216;
								stream.r(px0, py0, pw, ph, fill, 0);
							} else if (o != null)
								if (o instanceof ColorBuffer) {
									ColorBuffer buffer = ((ColorBuffer) o);
									if (buffer != null) {
										drawTileLayer(stream, px0, py0, pw, ph, color, shape, tileRotation[index],
												buffer.palette, buffer.indices, true);
									}
								} else {
									Integer integer;
									// A lone Integer object goes through the shared one-element
									// arrays, with its flag byte from tileFlags.
									colorIndex[0] = integer = (Integer) o;
									shadeBuffer[0] = tileFlags[index];
									drawTileLayer(stream, px0, py0, pw, ph, color, shape, tileRotation[index],
											colorIndex, shadeBuffer, true);
								}
							else
								drawTileLayer(stream, px0, py0, pw, ph, color, shape, tileRotation[index], null, null,
										true);
						}
					}
				else
					for (int ty = 0; ty < tilesY; ty++) {
						int py0 = screenY1 - (yOffset + yScale * (ty + 1) >> 16);
						int ph = screenY1 - (yOffset + yScale * ty >> 16) - py0;
						int fill;
						if (((int[]) activeRegion[0])[5] == -1)
							fill = (tx + viewMinX & 4) != (ty + viewMaxY & 4) ? -11840664
									: overlayColors[((int[]) floorDefs[0])[0] + 1];
						else
							fill = 0xff000000 | ((int[]) activeRegion[0])[5];
						if (fill == 0)
							fill = -16777216;
						stream.r(px0, py0, pw, ph, fill, 0);
					}
			}
		}
		// Sprites are drawn only after all ground, so they can overlap neighbouring cells. This
		// pass scans 16 extra tiles on each side, so sprites anchored just outside the view but
		// reaching into it still appear.
		for (int tx = -16; tx < tilesX + 16; tx++) {
			int px0 = (xOffset + xScale * tx >> 16) + screenX0;
			int pw = (xOffset + xScale * (tx + 1) >> 16) + screenX0 - px0;
			if (pw > 0) {
				int worldX = tx + viewMinX;
				if (worldX >= 0 && worldX < sizeX)
					for (int ty = -16; ty < tilesY + 16; ty++) {
						int py0 = screenY1 - (yOffset + yScale * (ty + 1) >> 16);
						int ph = screenY1 - (yOffset + yScale * ty >> 16) - py0;
						if (ph > 0) {
							int worldY = ty + viewMinY;
							if (worldY >= 0 && worldY < sizeY) {
								Object o = tileObjects[worldX + worldY * sizeX];
								if (o != null)
									if (o instanceof ColorBuffer) {
										ColorBuffer buffer = ((ColorBuffer) o);
										if (buffer != null) {
											drawObjectSprites(stream, px0, py0, pw, ph, buffer.palette,
													buffer.indices);
										}
									} else {
										Integer integer;
										colorIndex[0] = integer = (Integer) o;
										shadeBuffer[0] = tileFlags[worldX + worldY * sizeX];
										drawObjectSprites(stream, px0, py0, pw, ph, colorIndex, shadeBuffer);
									}
								else
									drawObjectSprites(stream, px0, py0, pw, ph, null, null);
							}
						}
					}
			}
		}
		// Only decoration chunks overlapping the view are visited, clamped to the decorations
		// grid.
		int chunkMinX = viewMinX >> 6;
		int chunkMinY = viewMinY >> 6;
		if (chunkMinX < 0)
			chunkMinX = 0;
		if (chunkMinY < 0)
			chunkMinY = 0;
		int chunkMaxX = viewMaxX >> 6;
		int chunkMaxY = viewMaxY >> 6;
		if (chunkMaxX >= decorations[0].length)
			chunkMaxX = decorations[0].length - 1;
		if (chunkMaxY >= decorations[0][0].length)
			chunkMaxY = decorations[0][0].length - 1;
		// Layers draw in order 0 to 2, each as ground then sprites, so higher layers cover lower
		// ones. packed.count holds the RGB stored by decodeRegionData, so that method must have
		// run first.
		for (int chunk = 0; chunk < 3; chunk++) {
			for (int cx = chunkMinX; cx <= chunkMaxX; cx++)
				for (int cy = chunkMinY; cy <= chunkMaxY; cy++) {
					Object[] list = decorations[chunk][cx][cy];
					if (list != null) {
						int baseTileX = (cx + (baseX >> 6)) * 64;
						int baseTileY = (cy + (baseY >> 6)) * 64;
						for (PackedData packed = (PackedData) ListUtil.first(false, list); packed != null; packed = (PackedData) ListNext.next(0, list)) {
							// Rebuilds the tile position from chunk and in-chunk offset as
							// collectMarkers does, then makes it relative to the view.
							int localX = baseTileX + packed.kind - baseX - viewMinX;
							int localY = baseTileY + packed.layer - baseY - viewMinY;
							int x0 = (xOffset + xScale * localX >> 16) + screenX0;
							int x1 = (xOffset + xScale * (localX + 1) >> 16) + screenX0;
							int y1 = screenY1 - (yOffset + yScale * (localY + 1) >> 16);
							drawTileLayer(stream, x0, y1, x1 - x0, screenY1 - (yOffset + yScale * localY >> 16) - y1,
									packed.count, packed.mode & 255, packed.level, packed.indices, packed.payload,
									false);
						}
					}
				}

			for (int cx = chunkMinX; cx <= chunkMaxX; cx++)
				for (int cy = chunkMinY; cy <= chunkMaxY; cy++) {
					Object[] list = decorations[chunk][cx][cy];
					if (list != null) {
						int baseTileX = (cx + (baseX >> 6)) * 64;
						int baseTileY = (cy + (baseY >> 6)) * 64;
						for (PackedData packed = (PackedData) ListUtil.first(false, list); packed != null; packed = (PackedData) ListNext.next(0, list)) {
							int localX = baseTileX + packed.kind - baseX - viewMinX;
							int localY = baseTileY + packed.layer - baseY - viewMinY;
							int x0 = (xOffset + xScale * localX >> 16) + screenX0;
							int x1 = (xOffset + xScale * (localX + 1) >> 16) + screenX0;
							int y1 = screenY1 - (yOffset + yScale * (localY + 1) >> 16);
							drawObjectSprites(stream, x0, y1, x1 - x0,
									screenY1 - (yOffset + yScale * localY >> 16) - y1, packed.indices, packed.payload);
						}
					}
				}

		}

	}

	/**
	 * Queues a marker for each configured icon whose position RegionChecker.resolve accepts for
	 * activeRegion. Each entry of sceneConfig[2] packs bits 28-29, bits 0-13 and bits 14-27,
	 * passed in that order, so (1 << 28) | (100 << 14) | 50 gives 1, 50 and 100. The icon id comes
	 * from sceneConfig[1] and the position from pos[1] and pos[2].
	 */
	static final void collectLocMarkers() {
		int[] pos = new int[3];
		for (int i = 0; i < ((int[]) sceneConfig[0])[0]; i++)
			if (RegionChecker.resolve(((int[]) sceneConfig[2])[i] >> 28 & 3, pos, activeRegion,
					((int[]) sceneConfig[2])[i] & 0x3fff,
					((int[]) sceneConfig[2])[i] >> 14 & 0x3fff, (byte) -108)) {
				Object[] marker = SpriteAllocator.create(new Object[3], 1, ((int[]) sceneConfig[1])[i]);
				((int[]) marker[0])[5] = pos[1] - baseX;
				((int[]) marker[0])[3] = pos[2] - baseY;
				ListAdder.add(drawQueue, marker == null ? null : (ModelBase) marker[1], 1);
			}
	}

	/**
	 * Reads two byte-counted palettes, then tile blocks until the read position (reader[1][0])
	 * reaches the buffer length (reader[2]). Needs activeRegion, baseX and baseY, and the arrays
	 * from allocateTileArrays.
	 */
	static final void decodeRegionData(Stream stream, int hueBase, int lightBase) {
		Object[] reader = ArrayDecoder.wrap(
				ResourceReader.read(archive, (String) activeRegion[2], (byte) -74, resourceNames[0]), new Object[3], 1);
		// The first palette supplies direct underlay ids and the second supplies shape values;
		// decodeTile chooses between them by flag bit 1.
		int count = Flags.readUnsignedByte(-23260, reader);
		int[] colors = new int[count];
		for (int i = 0; i < count; i++)
			colors[i] = Flags.readUnsignedByte(-23260, reader);
		int count1 = Flags.readUnsignedByte(-23260, reader);
		int[] altColors = new int[count1];
		for (int i = 0; i < count1; i++)
			altColors[i] = Flags.readUnsignedByte(-23260, reader);
		// Each block is either a whole 64x64 chunk or a single 8x8 sub-chunk.
		while (((int[]) reader[1])[0] < ((byte[]) reader[2]).length)
			if (Flags.readUnsignedByte(-23260, reader) == 0) {
				// Block type 0: chunk x and y bytes, then all 64x64 tiles, with x as the outer
				// loop.
				int chunkX = Flags.readUnsignedByte(-23260, reader);
				int chunkY = Flags.readUnsignedByte(-23260, reader);
				for (int i = 0; i < 64; i++)
					for (int j = 0; j < 64; j++)
						decodeTile(stream, reader, chunkX, chunkY, chunkX * 64 + i - baseX, chunkY * 64 + j - baseY,
								colors, altColors);

			} else {
				// Other types: chunk x and y, an 8x8 sub-chunk position, then its 64 tiles.
				// Sub-chunk (2, 3) starts at tile (16, 24) of the chunk.
				int chunkX = Flags.readUnsignedByte(-23260, reader);
				int chunkY = Flags.readUnsignedByte(-23260, reader);
				int subX = Flags.readUnsignedByte(-23260, reader);
				int subY = Flags.readUnsignedByte(-23260, reader);
				for (int i = 0; i < 8; i++)
					for (int j = 0; j < 8; j++)
						decodeTile(stream, reader, chunkX, chunkY, chunkX * 64 + subX * 8 + i - baseX,
								chunkY * 64 + subY * 8 + j - baseY, colors, altColors);

			}
		Object o = null;
		// tileColorHigh and tileColorLow are the output of every smoothing pass below. The base
		// layer is smoothed last, so its colours are what drawSceneTiles reads.
		tileColorHigh = new byte[sizeX * sizeY];
		tileColorLow = new short[sizeX * sizeY];
		for (int layer = 0; layer < 3; layer++) {
			// Each decoration layer's colour ids are scattered into a full-size temporary grid and
			// smoothed. The resulting RGB is then read back into each entry's count field, made
			// opaque when nonzero.
			byte[] bs = new byte[sizeX * sizeY];
			for (int i = 0; i < decorations[layer].length; i++)
				for (int j = 0; j < decorations[layer][0].length; j++) {
					Object[] list = decorations[layer][i][j];
					if (list != null) {
						PackedData packed;
						for (packed = (PackedData) ListUtil.first(false, list); packed != null; packed = (PackedData) ListNext.next(0, list))
							bs[i * 64 + packed.kind + (j * 64 + packed.layer) * sizeX] = (byte) packed.count;

					}
				}

			smoothTileColors(bs, tileColorHigh, tileColorLow, hueBase, lightBase);
			for (int i = 0; i < decorations[layer].length; i++)
				for (int j = 0; j < decorations[layer][0].length; j++) {
					Object[] list = decorations[layer][i][j];
					if (list != null) {
						PackedData packed;
						for (packed = (PackedData) ListUtil.first(false, list); packed != null; packed = (PackedData) ListNext.next(0, list)) {
							int k = i * 64 + packed.kind + (j * 64 + packed.layer) * sizeX;
							packed.count = (tileColorHigh[k] & 255) << 16 | tileColorLow[k] & '\uffff';
							if (packed.count != 0)
								packed.count |= 0xff000000;
						}
					}
				}

		}
		smoothTileColors(tileColor, tileColorHigh, tileColorLow, hueBase, lightBase);
		// Drawing reads only the high and low arrays, so the raw ids are dropped here.
		tileColor = null;
		// Runs after decoding because it reads tileObjects and decorations.
		collectMarkers();
	}

	/**
	 * Converts world tile coordinates to base-relative view bounds and stores the screen
	 * rectangle. The first y (y0) becomes viewMaxY and the second (y1) becomes viewMinY. The
	 * checkerboard in drawSceneTiles keys on viewMaxY, while projection uses viewMinY.
	 */
	static final void setViewBounds(int x0, int y0, int x1, int y1, int sx0, int sy0, int sx1, int sy1) {
		viewMinX = x0 - baseX;
		viewMaxY = y0 - baseY;
		viewMaxX = x1 - baseX;
		viewMinY = y1 - baseY;
		screenX0 = sx0;
		screenY0 = sy0;
		screenX1 = sx1;
		screenY1 = sy1;
	}

	/**
	 * Returns the string's characters, flipping bit 1 of the character when the string is exactly
	 * one character long.
	 */
	private static char[] charsOf(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 2);
		return chars;
	}

	// Decodes an obfuscated string with a 5-byte repeating XOR key.
	private static String xorChars(char[] cs) {
		// XORs each character in place with a key chosen by its position modulo 5, then returns
		// the interned result.
		int len = cs.length;
		int i = 0;
		char[] chars = cs;
		for (; (len = len) > i; i++) {
			char[] current = chars;
			int start = i;
			char ch = current[start];
			int ch1;
			switch (i % 5) {
			case 0:
				ch1 = 97;
				break;
			case 1:
				ch1 = 94;
				break;
			case 2:
				ch1 = 71;
				break;
			case 3:
				ch1 = 108;
				break;
			default:
				ch1 = 2;
				break;
			}
			current[start] = (char) (ch ^ ch1);
		}
		return new String(chars).intern();
	}
}
