package syvidor;

/**
 * Providing basic functionality for computing a rectangle of
 * pixels using horizontal row with antialiasing.
 */
public final class RowRenderer implements ChunkWorker {
	/**
	 * Coefficients for red, green and blue, proportional to the inverse fourth
	 * power of wavelengths of 680, 550 and 440 nm.
	 */
	private static final double opacityRed = 1.24E-30 / 2.1381375999999993E-25;
	/**
	 * Worked values: red is about 5.80E-6, green about 1.36E-5 and blue about 3.31E-5. Blue is
	 * therefore weighted about 5.7 times as strongly as red.
	 */
	private static final double opacityGreen = 1.24E-30 / 9.150625000000001E-26;
	private static final double opacityBlue = 1.24E-30 / 3.748096000000001E-26;

	private Document document;
	private ImageSize viewportInfo;
	private PixelSink pixelSink;
	private boolean includeEmission, includeScattering;
	private double limit;

	/*
	 * these fields are assigned on each chunk rendering
	 */

	private double originX, originY;
	private double farX, farY;
	private double offset;
	private CelestialBody sourceBody, lensBody, otherBody;

	/*
	 * working vectors
	 */

	private Vector32 rayDirection = new Vector32(),
			rayPosition = new Vector32();
	private Vector32 integrator = new Vector32(),
			lensFrame = new Vector32(),
			stepState = new Vector32();
	private Vector32 tmpRay = new Vector32(),
			tmpFrame = new Vector32();
	/* block antialiasing fields */
	private static final int BLOCK_SIZE = 8;
	/**
	 * The grids are resized only when the chunk size changes. edgeMask is one smaller in each
	 * dimension because it holds the cells between corners.
	 */
	private int[][] coarseColors = new int[1][1];
	private boolean[][] coarseHit = new boolean[0][0];
	private boolean[][] edgeMask = new boolean[0][0];
	private ClipRegion cameraRotation = new ClipRegion();

	private double[] rayRange = new double[2];
	private Stopwatch tmpBuffer = new Stopwatch();

	/**
	 * Creates a new RowRenderer using the given document, image size, and pixel sink.
	 * 
	 * @param document the document defining which bodies are projected
	 * @param viewportInfo information about viewport dimensions
	 * @param pixelSink the initialized memory for the color data
	 */
	public RowRenderer(Document document, ImageSize viewportInfo, PixelSink pixelSink) {
		this.document = document;
		this.viewportInfo = viewportInfo;
		this.pixelSink = pixelSink;
		includeEmission = true;
		includeScattering = true;
		limit = 5000;
	}

	@Override
	public final void refresh() {
		// Renders the whole viewport as a single chunk.
		renderChunk(0, viewportInfo.width, viewportInfo.height);
	}

	/**
	 * Renders a rectangle of pixels, into a data container.
	 * 
	 * <p/>
	 * <b>Synchronization:</b> Non-reentrant.
	 * 
	 * @param ox the x-offset of the chunk to be rendered
	 * @param width the width of the chunk to be rendered
	 * @param height the height of the chunk to be rendered
	 */
	public final void renderChunk(int ox, int width, int height) {
		rayRange = rayRange;

		// check inputs
		{
			final Body bmass, brad, bother;
			bmass = this.document.bodySystem.findFirstLeaf();
			sourceBody = bmass == null ? null : bmass.star;
			brad = this.document.bodySystem.findFirstRoot();
			lensBody = brad == null ? null : brad.star;
			bother = this.document.bodySystem.getFamilyById(301);
			otherBody = bother == null ? null : bother.star;
			// Without a source or lens body, nothing is drawn and the sink keeps its previous
			// contents. otherBody may be null; it only enables eclipse dimming.
			if (sourceBody == null || lensBody == null) {
				return;
			}
		}

		// initialize fields
		{
			Projection projection;
			projection = lensBody.orbit.shape.shape;
			originX = projection.equatorialRadius;
			originY = projection.polarRadius;
			farX = originX + 100000;
			farY = originY + 100000;
			offset = 0;
			// offset shifts both sphere radii by the same amount. Once the elevation reaches limit
			// (5000 by default), it is at most -1.6.
			if (viewportInfo.selectionSpec.isPositional()
				&& viewportInfo.selectionSpec.location.refNo == 399) {
				double el;
				el = ((Position) viewportInfo.selectionSpec.location).getElevation();
				offset = el - 1.6;
				if (el >= limit) {
					offset = Math.min(offset, -1.6);
				}
			}
		}

		/* initialize observation frame */
		AxisRotation R; // body rotation matrix
		R = lensBody.orbit.getPoleVector();
		cameraRotation.set(((FrameSpec) viewportInfo.frame).rotation);
		cameraRotation.invert().multiply(R);
		/* initialize reference frame */
		lensFrame.setDifference(this.viewportInfo.viewpointPosition, sourceBody.getPosition());
		lensFrame.transform(R); // convert to lens frame
		lensFrame.normalize();
		rayDirection.setDifference(lensBody.getPosition(), this.viewportInfo.viewpointPosition);
		rayDirection.transform(R);

		// render the principal and antialias sample grids
		final int xRadius = this.viewportInfo.width >>> 1;
		final int yRadius = this.viewportInfo.height >>> 1;
		// 	principal samples (1:1 ratio)
		for (int ix = ox; ix < ox + width; ++ix) {
			for (int iy = 0; iy < height; ++iy) {
				rayPosition.set(ix - xRadius, iy - yRadius, this.viewportInfo.scale);
				rayPosition.transform(cameraRotation); // rotate them into alignment
				if (OrbitMath.intersectSphere(rayDirection, rayPosition,
					originX + offset, originY + offset, rayRange)) {
					final double dist;
					dist = rayRange[0];
					// rayRange holds the entry and exit distances. A negative exit means the
					// sphere lies wholly behind and the pixel is left untouched. A positive entry
					// shades the front hit. Otherwise the pixel is shaded at distance 0 only when
					// the scalar-product test holds.
					if (rayRange[1] < 0) {
						// consider behind us
					}
					else if (dist > 0) {
						final int color = shadeSample(dist);
						pixelSink.setPixel(ix, iy, color);
					}
					else if (rayDirection.dot(rayPosition) <= 0) {
						final int color = shadeSample(0.0);
						pixelSink.setPixel(ix, iy, color);
					}
				}
			}
		}
		// 	coarse samples every BLOCK_SIZE pixels
		{
			final int cornerWidth, cornerHeight, lastCornerX, lastCornerY;
			// sample in an acquisition grid
			cornerWidth = (width - 1 >>> 3) + 2;
			cornerHeight = (height - 1 >>> 3) + 2;
			lastCornerX = cornerWidth - 1;
			lastCornerY = cornerHeight - 1;
			if (coarseColors.length != cornerWidth || coarseColors[0].length != cornerHeight) {
				coarseColors = new int[cornerWidth][cornerHeight];
				coarseHit = new boolean[cornerWidth][cornerHeight];
				edgeMask = new boolean[cornerWidth - 1][cornerHeight - 1];
			}
			for (int cx = 0; cx < cornerWidth; cx++) {
				int rx = ox + (cx << 3);
				for (int cy = 0; cy < cornerHeight; cy++) {
					coarseColors[cx][cy] = traceRay(rx, 0 + (cy << 3));
				}
			}
			// determine which corners hit the sphere
			for (int cx = 0; cx < cornerWidth; cx++) {
				int rx = ox + (cx << 3);
				for (int cy = 0; cy < cornerHeight; cy++) {
					int ry = 0 + (cy << 3);
					rayPosition.set(rx - xRadius, ry - yRadius, this.viewportInfo.scale);
					rayPosition.transform(cameraRotation);
					// A corner counts as hit only if the sphere's exit point lies ahead.
					coarseHit[cx][cy] =
						OrbitMath.intersectSphere(rayDirection, rayPosition, originX + offset, originY + offset, rayRange)
							&& rayRange[1] > 0;
				}
			}
			// segment the grid into edge and non-edge based on cell corners
			for (int cx = 0; cx < lastCornerX; cx++) {
				for (int cy = 0; cy < lastCornerY; cy++) {
					final int cx1, cx2, cy1, cy2;
					// get corner coordinates
					cx1 = Math.max(cx - 1, 0);
					cx2 = Math.min(cx + 1 + 1, lastCornerX);
					cy1 = Math.max(cy - 1, 0);
					cy2 = Math.min(cy + 1 + 1, lastCornerY);
					// check if any of the corner coordinates differ
					final boolean c1 = coarseHit[cx1][cy1];
					final boolean c2 = coarseHit[cx2][cy1];
					final boolean c3 = coarseHit[cx1][cy2];
					final boolean c4 = coarseHit[cx2][cy2];
					edgeMask[cx][cy] =
						c1 != c2 || c1 != c3 || c1 != c4;
				}
			}
			// edge cells are traced per pixel, the others are interpolated bilinearly
			// from the samples at their corners
			for (int dx = ox; dx < ox + width; ++dx) {
				final int cx, minCx, maxCx, nlx;
				nlx = (cx = (dx - ox >>> 3)) + 1;
				minCx = ox + BLOCK_SIZE * cx;
				maxCx = minCx + BLOCK_SIZE;
				for (int dy = 0; dy < height; dy++) {
					final int cy, nly, minCy, maxCy, i0, i1, i2, i3, ir, ig, ib;
					nly = (cy = (dy >>> 3)) + 1;
					minCy = 0 + BLOCK_SIZE * cy;
					maxCy = minCy + BLOCK_SIZE;
					// Edge cells are traced at full resolution and lightened into the sink on top
					// of the principal pass.
					if (edgeMask[cx][cy] == true) {
						i0 = traceRay(dx, dy);
						pixelSink.lightenPixel(dx, dy, i0);
					}
					else { // subsample has non-aliased-edge status
						i0 = coarseColors[cx][cy];
						i1 = coarseColors[nlx][cy];
						i2 = coarseColors[cx][nly];
						i3 = coarseColors[nlx][nly];
						// The bilinear weights always sum to 64, so >>> 6 divides by the cell
						// area. Example: offsets of 2 across and 3 down give 30 + 18 + 10 + 6 =
						// 64. Each channel stays at most 255, so it cannot spill into the next.
						ir =
							(((i0 >>> 16) & 0xFF) * (maxCx - dx) * (maxCy - dy)
								+ ((i2 >>> 16) & 0xFF) * (maxCx - dx) * (dy - minCy)
								+ (((i1 >>> 16) & 0xFF) * (dx - minCx) * (maxCy - dy)
									+ ((i3 >>> 16) & 0xFF) * (dx - minCx) * (dy - minCy)))
								>>> 6 << 16;
						ig =
							(((i0 >>> 8) & 0xFF) * (maxCx - dx) * (maxCy - dy)
								+ ((i2 >>> 8) & 0xFF) * (maxCx - dx) * (dy - minCy)
								+ (((i1 >>> 8) & 0xFF) * (dx - minCx) * (maxCy - dy)
									+ ((i3 >>> 8) & 0xFF) * (dx - minCx) * (dy - minCy)))
								>>> 6 << 8;
						ib =
							((i0 & 0xFF) * (maxCx - dx) * (maxCy - dy)
								+ (i2 & 0xFF) * (maxCx - dx) * (dy - minCy)
								+ ((i1 & 0xFF) * (dx - minCx) * (maxCy - dy)
									+ (i3 & 0xFF) * (dx - minCx) * (dy - minCy)))
								>>> 6;
						// lighten pixel by adjacency samples
						pixelSink.lightenPixel(dx, dy, ir | ig | ib);
					}
				}
			}
		}
	}

	/**
	 * Brightness is the fourth root of the clamped dot product times the flux, scaled to at most
	 * 255. It is then tinted by factors of 65, 152 and 10 out of 256. Example: 0.0625 gives 0.5,
	 * then 128, then RGB (32, 76, 5).
	 */
	private int shadeSample(double dist) {
		scratchC.copyFrom(rayDirection);
		scratchC.addScaled(rayPosition, dist);
		// vector between the sample point and the source, in the lens frame
		tmpFrame.setDifference(lensBody.getPosition(),
			sourceBody.getPosition());
		tmpFrame.transform(lensBody.orbit.getPoleVector());
		tmpFrame.subtract(scratchC);
		double paintIntensity =
			Math.max(scratchC.dot(tmpFrame), 0)
				* directFlux(scratchC);
		paintIntensity = Math.sqrt(Math.sqrt(paintIntensity));
		int colorIntensity = (int) (paintIntensity * 256);
		colorIntensity = Math.min(colorIntensity, 0xff);
		int r = colorIntensity, g = colorIntensity, b = colorIntensity;
		r = (r * 0x41) >>> 8;
		g = (g * 0x98) >>> 8;
		b = (b * 0x0a) >>> 8;
		return g << 8 | b | r << 16;
	}

	private Vector32 scratchA = new Vector32();
	private Vector32 scratchB = new Vector32();
	private Vector32 scratchC = new Vector32();

	/**
	 * Computes the color of the ray through the given pixel, or black if it
	 * misses the outer sphere.
	 */
	private int traceRay(int ix, int iy) {
		final double a, b;
		// get ray direction
		{
			final int xRadius, yRadius;
			xRadius = viewportInfo.width >>> 1;
			yRadius = viewportInfo.height >>> 1;
			rayPosition.set(ix - xRadius, iy - yRadius, viewportInfo.scale);
			rayPosition.transform(cameraRotation); // rotate into alignment
			rayPosition.normalize();
		}
		if (!OrbitMath.intersectSphere(rayDirection,
			rayPosition,
			farX,
			farY,
			rayRange) || rayRange[1] < 0) {
			return 0x000000;
		}
		final double d1 = rayRange[0];
		final double d2 = rayRange[1];
		final double dstStart, dstEnd;
		if (OrbitMath.intersectSphere(rayDirection,
			rayPosition,
			originX + offset,
			originY + offset,
			rayRange)) {
			a = rayRange[0];
			b = rayRange[1];
			if (b < 0) {
				dstStart = Math.max(d1, 0);
				dstEnd = d2;
			}
			else if (a > 0) {
				dstStart = Math.max(d1, 0);
				dstEnd = a;
			}
			else {
				dstStart = rayDirection.dot(rayPosition) <= 0 ? 0 : b;
				dstEnd = d2;
			}
		}
		else {
			dstStart = Math.max(d1, 0);
			dstEnd = d2;
		}
		return integrateRay(rayDirection, rayPosition, dstStart, dstEnd);
	}

	/**
	 * Integrates the light along the ray between the given distances and
	 * returns it as an RGB color.
	 */
	private int integrateRay(
		Vector32 rayDir,
		Vector32 rayPos,
		double dist,
		double limit) {
		final double dstStart, dstEnd;
		final int ign = 16;
		final double stepSize;
		double inRed, inGreen, inBlue, outRed, outGreen, outBlue;
		double gradient;
		double emission0 = 0, scattering0 = 0, emission1 = 0, scattering1 = 0;

		dstStart = dist;
		dstEnd = limit;
		// The start must be non-negative and must not come after the end.
		assert 0 <= dstStart && dstStart <= dstEnd : "start = " +
			dstStart + ", end = " +
			dstEnd;

		// Sixteen equal steps, with a half-step head start so that samples fall at step midpoints.
		// A range of 0 to 16 samples at 0.5, 1.5, … 15.5.
		stepSize = .0625 * (dstEnd - dstStart);

		emission0 = 0;
		scattering0 = 0;
		inRed = inGreen = inBlue =
			.0;
		emission1 = 0;
		scattering1 = 0;
		outRed = outGreen = outBlue = .0;

		// march along the ray, sampling at the middle of each step
		integrator.copyFrom(rayDir);
		integrator.addScaled(rayPos, dstStart - .5 * stepSize);
		for (int l = 0; l < ign; l++) {
			final double lStrength0;
			double lStrength1;

			// advance marching point
			integrator.addScaled(rayPos, stepSize);

			gradient = intensityAt(integrator);

			lStrength0 = directFlux(integrator);
			emission1 = fastPow(gradient * -0.000125) * stepSize * lStrength0;
			scattering1 = fastPow(gradient * -0.8333333333333334E-3) * stepSize * lStrength0;
			emission0 += emission1;
			scattering0 += scattering1;

			int n;
			double dist2;
			double radius2;

			// march from the sample point toward the light
			{
				// Eight midpoint samples march from the sample point along lensFrame, splitting
				// the distance to the outer sphere's exit.
				OrbitMath.intersectSphere(integrator, lensFrame, farX, farY, rayRange);
				dist2 = 0.125 * rayRange[1];
				radius2 = 0;
				lStrength1 = 0;
				stepState.copyFrom(integrator);
				stepState.addScaled(lensFrame, -.5 * dist2);
				for (n = 0; n < 8; ++n) {
					stepState.addScaled(lensFrame, dist2);
					gradient = intensityAt(stepState);
					if (gradient < 0) {
						break; // light path is blocked by the body
					}
					lStrength1 += fastPow(-0.000125 * gradient) * dist2;
					radius2 += fastPow(-0.8333333333333334E-3 * gradient) * dist2;
				}
			}
			// A sample whose light march stopped early is in shadow and adds nothing.
			if (n == 8) { // sample point is lit
				double red = 0;
				double green = 0;
				double blue = 0;

				// combine absorption coefficients
				if (includeEmission) {
					red += opacityRed * (emission0 + lStrength1);
					green += opacityGreen * (emission0 + lStrength1);
					blue += opacityBlue * (emission0 + lStrength1);
				}
				if (includeScattering) {
					red += 23.1E-6 * (scattering0 + radius2);
					green += 23.1E-6 * (scattering0 + radius2);
					blue += 23.1E-6 * (scattering0 + radius2);
				}

				// accumulate with negative exponential falloff
				red = fastPow(-red);
				green = fastPow(-green);
				blue = fastPow(-blue);
				inRed += red * emission1;
				inGreen += green * emission1;
				inBlue += blue * emission1;
				outRed += red * scattering1;
				outGreen += green * scattering1;
				outBlue += blue * scattering1;
			}
		}

		// phase functions
		double theta;
		// rayPos and lensFrame are both normalized beforehand, so theta is the cosine of the angle
		// between the view ray and the light direction.
		theta = rayPos.dot(lensFrame);
		emission0 = 0.05968310365946075 * (1 + theta * theta);
		gradient = 1.5776 - 1.52 * theta;
		scattering0 = 0.05042028597151244 * (1 + theta * theta) / (2.5776 * Math.sqrt(gradient * gradient * gradient));

		double red = 0;
		double green = 0;
		double blue = 0;
		if (includeEmission) {
			red += inRed * opacityRed * emission0;
			green += inGreen * opacityGreen * emission0;
			blue += inBlue * opacityBlue * emission0;
		}
		if (includeScattering) {
			red += outRed * 21E-6 * scattering0;
			green += outGreen * 21E-6 * scattering0;
			blue += outBlue * 21E-6 * scattering0;
		}
		// Each channel is raised to the power 3/16, scaled by 350 and clamped to 255. Example:
		// 0.001 gives about 0.274, which becomes 95.
		red = 350 * Math.sqrt(Math.sqrt(Math.sqrt(Math.sqrt(red * red * red))));
		green = 350 * Math.sqrt(Math.sqrt(Math.sqrt(Math.sqrt(green * green * green))));
		blue = 350 * Math.sqrt(Math.sqrt(Math.sqrt(Math.sqrt(blue * blue * blue))));

		final int ir, ig, ib;
		ir = (int) (red) <= 255 ? (int) (red) : 255;
		ig = (int) (green) <= 255 ? (int) (green) : 255;
		ib = (int) (blue) <= 255 ? (int) (blue) : 255;
		return ir << 16 | ig << 8 | ib;
	}

	/**
	 * Flux of the source body at the given point, reduced where the other body
	 * eclipses the source.
	 */
	private double directFlux(Vector32 rayPos) {
		// squared distance to the source
		scratchA.copyFrom(rayPos);
		scratchA.transform(lensBody.orbit.getAxisVector());
		scratchA.add(lensBody.getPosition().x, lensBody.getPosition().y, lensBody.getPosition().z);
		scratchB.copyFrom(sourceBody.getPosition());
		scratchB.subtract(scratchA);
		final double distSquared = scratchB.getNormSquared();
		// Flux falls off with the inverse square of the distance to the source.
		final double flux = 5.846270354747628E-05 * sourceBody.luminosity / distSquared;
		if (otherBody == null) {
			return flux;
		}

		// apparent sizes of both bodies and their angular separation
		tmpRay.copyFrom(otherBody.getPosition());
		tmpRay.subtract(scratchA);
		final double dist1 = Math.sqrt(distSquared);
		final double shadowAngle = this.sourceBody.radius / dist1;
		final double dist2 = Math.sqrt(tmpRay.getNormSquared());
		final double otherAngle = otherBody.radius / dist2;
		final double dist = scratchB.distanceTo(tmpRay);
		final double distSq = dist * dist;
		if (dist > shadowAngle + otherAngle) {
			return flux; // not intersecting
		}
		// The arcsines of the size ratios serve as the angular radii of the two discs.
		final double r0 = MathUtil.asin(shadowAngle);
		final double r0_2 = r0 * r0;
		final double r2 = MathUtil.asin(otherAngle);
		final double r2_2 = r2 * r2;
		if (dist > r0 + r2) {
			return flux; // not overlapping
		}
		// When the other disc is fully inside, flux drops by the ratio of disc areas. An r2 of
		// half r0 removes a quarter.
		if (dist < r0 - r2) {
			// other disc lies completely inside the source disc
			return flux * (1 - r2_2 / r0_2);
		}
		if (dist < r2 - r0) {
			return 0; // total eclipse
		}
		// partial eclipse: subtract the overlap area of the two discs
		return flux * (1 - (
					r0_2 * MathUtil.acos((r0_2 + distSq - r2_2) / (r0 * 2 * dist))
					+ r2_2 * MathUtil.acos((r2_2 + distSq - r0_2) / (r2 * 2 * dist))
					- .5 * Math.sqrt(-(dist + r0 + r2)
							* (dist + r0 - r2)
							* (dist - r0 + r2)
							* (dist - r0 - r2)))
				/ (r0_2 * Math.PI));
	}

	/**
	 * Height of the given point above the lens body's surface.
	 */
	private double intensityAt(Vector32 location) {
		// The result is negative inside the lens body, which the light march treats as blocked.
		double out;
		out = 1 - OrbitMath.reciprocalNorm(location, originX, originY);
		out *= location.getNorm();
		return out;
	}

	// fast approximation of Math.exp(x) built from the bit layout of a double
	private static double fastPow(double x) {
		// The scaled value becomes the upper 32 bits of the double, with the low 32 bits zero, so
		// the result is only approximate.
		return Double.longBitsToDouble((long) (x * 1.512775E06 + 1.072632447E09) << 32);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return this.getClass().getName();
	}
}
