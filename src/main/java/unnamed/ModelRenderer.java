/*
 * Connects a tile grid to native rendering, where the Java side gathers and reshapes data for
 * native calls. applyState queues a model object in buffer and passes its attributes to native O.
 * markTiles reads one float from each queued entry into an array for native i, then marks masked
 * grid cells through the context. rebuildBatch expands indexed triangles into per-corner arrays
 * before calling native NA, while submitBatch passes its arrays straight through. finalize
 * releases native resources when nativeid is nonzero.
 */
package unnamed;

final class ModelRenderer extends TileGrid implements Handler {

	@Override
	final native MatrixOps h(int x, int y, MatrixOps next);
	
	private final native void O(int pt, int s, int t, int es, int te, int tet, int[] block);
	private Object[] buffer = ArrayCreator.create(-83, new Object[2]);
	
	private final native void i(float[] data);

	@Override
	final native void ja(MatrixOps node, int tx, int ty, int tl, int tu, boolean add);
	@Override
	final native void GA(MatrixOps node, int tx, int ty, int tl, int tu, boolean add);
	@Override
	final boolean acceptNode(MatrixOps node, int tx, int ty, int tl, int tu, boolean add) {
		return true;
	}

	private final native void b(Context context, Loader vertexFileLoader, int tileX0, int tileZ0, int[][] att, int[][] tileHeights, int mapH, int mapI, int mapJ);

	private final native void NA(int y, int z, int[] tris, int[] tex, int[] normals, int[] lum, int[] colX, int[] colY, int[] colZ, int[] colW, int c, int me, int reza, boolean add);

	@Override
	final native void l();

	@Override
	public final native void o(boolean state);

	@Override
	final native void DA(int tx, int ty, int tl);

	/**
	 * Nonzero while a native resource is held; finalize releases it only in that case.
	 */
	long nativeid;
	private Context context;

	@Override
	final void applyState(Object[] a, int[] layers) {
		ListAdder.add(buffer, (ModelBase) (a == null ? null : a[1]), 1);
		int c = ((a == null ? null : a[1])).hashCode();
		int regex = PositionX.get(a, (byte) 117);
		int flag = StateFlag.flagOf((byte) 114, a);
		int y = PositionY.get(a, 12517);
		int lum = client.getExtent((byte) 63, a);
		int colY = StateColour.colourOf((byte) -63, a);
		O(c, regex, flag, y, lum, colY, layers);
	}

	@Override
	final void markTiles(int x, int y, int samples, boolean[][] combineArgb, boolean variable, int len) {
		int c = 0;
		// One float for each node queued in buffer, filled in list order.
		float[] floatBuffer = new float[ListSize.size(9, buffer)];
		ObjectNode node = (ObjectNode) ListUtil.first(false, buffer);
		Object[] neighbourhood = node == null ? null : node.args;
		while (neighbourhood != null) {
			floatBuffer[c++] = FloatParam.read((byte) -89, neighbourhood);
			node = (ObjectNode) ListNext.next(0, buffer);
			neighbourhood = node == null ? null : node.args;
		}
		i(floatBuffer);
		// The mask covers a square of 2 × samples cells centred on x, y, and mask cell (d, p) maps
		// to (x − samples + d, y − samples + p). For example, with samples 2 and x 10, d runs 0 to
		// 3 over columns 8 to 11. Cells outside the grid are skipped.
		for (int d = 0; d < samples + samples; ++d) {
			for (int precision = 0; precision < samples + samples; ++precision) {
				if (combineArgb[d][precision]) {
					int mx = x - samples + d;
					int my = y - samples + precision;
					if (mx >= 0 && mx < sizeX && my >= 0 && my < sizeY) {
						touchCell(mx, my);
					}
				}
			}
		}
	}


	@Override
	final void rebuildBatch(int topY, int geoVersion, int[] tris, int[] verts, int[] triVersion, int[] vertLuminance, int[] side, int[] colors, int[] tex, int[] tce, int[] ue, int[] regex, int[] block, Object[] a, boolean layer) {
		boolean hasTex = false;
		// The batch counts as textured if any triangle has a tce value other than -1.
		if (tce != null) {
			for (int i = 0; i < tce.length; i++) {
				if (tce[i] != -1) {
					hasTex = true;
					break;
				}
			}
		}
		// side, colors and tex give the three vertex indices of each triangle. Triangle i fills
		// positions 3i to 3i+2, and per-triangle values are repeated for all three corners.
		int length = side.length;
		int[] textures = new int[length * 3];
		int[] vertLuminances = new int[length * 3];
		int[] vertVersions = new int[length * 3];
		int[] triVersions = new int[length * 3];
		int[] tileZs = new int[length * 3];
		// Optional inputs that are null leave their expanded arrays null.
		int[] colBuffer = ue != null ? new int[length * 3] : null;
		int[] verticesBuffer = verts != null ? new int[length * 3] : null;
		int[] sizeACos = vertLuminance != null ? new int[length * 3] : null;
		int pointer = 0; // 3 vertices per triangle
		for (int i = 0; i < length; ++i) {
			int v1i = side[i];
			int v2i = colors[i];
			int v3i = tex[i];
			textures[pointer] = tris[v1i];
			vertLuminances[pointer] = triVersion[v1i];
			vertVersions[pointer] = tce == null ? -1 : tce[i];
			triVersions[pointer] = regex[i];
			tileZs[pointer] = block[i];
			if (ue != null) {
				colBuffer[pointer] = ue[i];
			}
			if (verts != null) {
				verticesBuffer[pointer] = verts[v1i];
			}
			if (vertLuminance != null) {
				sizeACos[pointer] = vertLuminance[v1i];
			}
			++pointer;
			textures[pointer] = tris[v2i];
			vertLuminances[pointer] = triVersion[v2i];
			vertVersions[pointer] = tce == null ? -1 : tce[i];
			triVersions[pointer] = regex[i];
			tileZs[pointer] = block[i];
			if (ue != null) {
				colBuffer[pointer] = ue[i];
			}
			if (verts != null) {
				verticesBuffer[pointer] = verts[v2i];
			}
			if (vertLuminance != null) {
				sizeACos[pointer] = vertLuminance[v2i];
			}
			++pointer;
			textures[pointer] = tris[v3i];
			vertLuminances[pointer] = triVersion[v3i];
			vertVersions[pointer] = tce == null ? -1 : tce[i];
			triVersions[pointer] = regex[i];
			tileZs[pointer] = block[i];
			if (ue != null) {
				colBuffer[pointer] = ue[i];
			}
			if (verts != null) {
				verticesBuffer[pointer] = verts[v3i];
			}
			if (vertLuminance != null) {
				sizeACos[pointer] = vertLuminance[v3i];
			}
			++pointer;
		}

		// Nothing is submitted when the batch has no texture and no colour array.
		if (hasTex || colBuffer != null) {
			NA(topY, geoVersion, textures, verticesBuffer, vertLuminances, sizeACos, vertVersions, colBuffer, triVersions, tileZs, ((int[]) a[0])[6], ((int[]) a[0])[5], ((int[]) a[0])[4], layer);
		}

	}

	@Override
	final void touchCell(int worldZ, int planeY) {
		// Marks one cell through the grid service that the context supplies.
		context.F().markCell(this, worldZ, planeY);
	}

	@Override
	protected final void finalize() {
		if (nativeid != 0) {
			NativeReleaser.release(2, this);
		}
	}

	@Override
	final void flagTiles(int firstCol, int lastCol, int firstRow, int lastRow, int firstDes, int lastDes, int radius, boolean[][] mask) {
		context.F().markArea(this, firstCol, lastCol, firstRow, lastRow, firstDes, lastDes, radius, mask);
	}

	@Override
	final void submitBatch(int topY, int geoVersion, int[] tris, int[] verts, int[] triVersion, int[] vertLuminance, int[] tileZ, int[] colors, int[] regex, int[] block, Object[] a, boolean layer) {
		NA(topY, geoVersion, tris, verts, triVersion, vertLuminance, tileZ, colors, regex, block, ((int[]) a[0])[6], ((int[]) a[0])[5], ((int[]) a[0])[4], layer);
	}

	/**
	 * The superclass builds the grid, and native b then receives the inherited tileData rather
	 * than att.
	 */
	ModelRenderer(Context context, Loader vertexFileLoader, int tileX0, int tileZ0, int[][] att, int[][] tileHeights, int mapH, int mapI, int mapJ) {
		super(tileX0, tileZ0, mapH, att);
		this.context = context;
		b(this.context, vertexFileLoader, tileX0, tileZ0, tileData, tileHeights, mapH, mapI, mapJ);
	}

}
