package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;

/*** This class draws a particle that represents a star, comet or nebula. */
public final class ParticleRenderer implements Drawable
{
	// Measures how each contributing particle is seen from the drawn body.
	Probe tracer = new Probe();

	private double sumR, sumG, sumB, totalWeight, totalScale;
	private StringBuilder label = new StringBuilder(40);
	private final Font font, boldFont;
	private final FontMetrics metrics, boldMetrics;
	private BodySnapshot bodyState;
	ArrayList particles = new ArrayList();
	private GraphicsSink canvas;
	ImageSize simulation;
	private MarkerRaster drawer;
	private Formatter units;
	private OrbitState forces = new OrbitState();

	/*** Constructs a new object that can be used to draw a particle.
	  * @param simulation The view settings.
	  * @param canvas The target for labels and selection marks.
	  * @param drawer The raster that receives discs, glows and halos.
	  * @param units The formatter for label values. */
	public ParticleRenderer(ImageSize simulation, GraphicsSink canvas, MarkerRaster drawer, Formatter units)
	{
		this.simulation = simulation;
		this.canvas = canvas;
		this.drawer = drawer;
		this.units = units;
		font = Preferences2.getReflectiveStyle().font;
		metrics = Preferences2.getReflectiveStyle().metrics;

		boldFont = font.deriveFont(Font.BOLD);
		boldMetrics = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/***
	 * Returns a textual representation of this {@code ParticleRenderer} object.
	 * @return A textual representation of this {@code ParticleRenderer} object.
	 */
	public final String toString()
	{
		return getClass().getName();
	}

	/*** Returns the alpha value for this particle's label, fading it out
	  * as the apparent size of the star shrinks from high to low.
	  * @param low The size below which the label is fully transparent.
	  * @param high The size above which the label is not faded.
	  * @return The value of the alpha channel to apply. */
	public final int getAlpha(float low, float high)
	{
		assert low >= 0f;
		assert high >= low;

		//===========================
		// Draw a fade-out for stars
		// that are too small to see.
		//===========================
		float starSize = bodyState.state.parent.star == null ? Float.POSITIVE_INFINITY
			: (float)(simulation.scale * simulation.scale * bodyState.state.state.position.getNormSquared() / bodyState.position.getNormSquared());

		float alpha = 1.0f;
		// starSize is a squared size, so it is compared against low and high squared; the square
		// root is taken only inside the fade band.
		if (starSize < low * low)
		{
			alpha = 0.0f;
		}	
		else if (starSize < high * high)
		{
			// Linear position in the band, from 1 at low to 0 at high, then squared and inverted,
			// so the fade eases in near the upper size. For low=10, high=20 and a size of 15, the
			// position is 0.5 and alpha is 0.75.
			alpha = (high - (float)Math.sqrt(starSize)) / (high - low);
			alpha = 1f - alpha * alpha;
		}
		// Halos or a selected body force full opacity; otherwise opacity follows total intensity,
		// capped at 255 before the fade factor is applied.
		return (int)((simulation.drawHalos ? 255 : simulation.selection.contains(bodyState.state.star.number) ? 255
				: Math.min(255, (int)(simulation.intensity * totalScale * 125.0))) * (double)alpha);
	}

	/***
	 * Draws this particle at its observed position on the image plane: a glow, a halo or a shaded disc
	 * depending on its apparent size, a star mark if halos are shown, its label and its selection mark.
	 */
	public final void draw()
	{
		//================================
		// Make sure the star is in front.
		//================================
		if (bodyState.position.getZ() < 0.0)
		{
			return;
		}

		float apparentSize;
		if ((apparentSize = bodyState.apparentSize(simulation)) == Float.POSITIVE_INFINITY)
		{
			return;
		}

		//===============================
		// Get the weighted star colors.
		//===============================
		double red = simulation.intensity * sumR, green = simulation.intensity * sumG, blue = simulation.intensity * sumB;
		double brightness = simulation.intensity * totalScale;

		CelestialBody star = bodyState.state.star;
		int color;
		float x = bodyState.screenX, y = bodyState.screenY;
		float apparentRadius = (float)Math.sqrt(apparentSize);
		int visibility;

		// Star should be visible.
		if ((visibility = simulation.getVisibility(star.number)) > 0)
		{
			if (brightness > 0.008)
			{
				// Star is a tiny mark.
				if (apparentRadius < 0.2f)
				{
					color = packColor(red, green, blue);
					drawer.drawGlow(x, y, color, red + green + blue);
				}

				// Star is small but not a tiny mark.
				else if (apparentRadius < 0.5f)
				{
					color = packColor(red, green, blue);
					drawer.drawHalo(x, y, apparentRadius, color, red + green + blue);
				}

				// Star is large enough to draw as a disc.
				else
				{
					drawer.drawDisc(x, y, apparentRadius);
					// Shading is capped at one second of wall-clock time per disc; any remaining
					// samples are skipped for this frame.
					long maxTime = System.currentTimeMillis() + 1000L;
					// The loop walks from the end of the list, so after sorting the
					// highest-ordered samples are shaded first and the ones cut off by the time
					// limit are the lowest.
					Collections.sort(particles);
					PhaseSample s;
					//===============================
					// Shade the disc for each
					// contributing particle, giving
					// up after one second.
					//===============================
					for (int i = particles.size(); --i >= 0;)
					{
						s = (PhaseSample)particles.get(i);
						drawer.drawRegionPlain(s.index, s.intensity * simulation.intensity, s.phase, s.weight, s.amplitude);

						if (System.currentTimeMillis() >= maxTime)
						{
							break;
						}
					}
				}
				// Comets also get a glow of reflected light.
				BodyType type = BodyType.fromCode(star.spectralType);
				if (BodyType.COMET.isAncestorOf(type))
				{
					double red2 = simulation.intensity * forces.mass;
					double green2 = simulation.intensity * forces.energy;
					double blue2 = simulation.intensity * forces.period;
					color = packColor(red2, green2, blue2);
					drawer.drawHalo(x, y, apparentRadius, color, red2 + green2 + blue2);
				}
			}
			else if (apparentRadius >= 0.5f)
			{
				drawer.drawDisc(x, y, apparentRadius);
			}
		}
		// With halos on, a star mark is drawn for dim bodies or hidden ones, so they stay
		// locatable. It is white when there is no color to pack.
		if (simulation.drawHalos && (brightness < 1.0 || visibility == 0))
		{
			color = MathUtil2.totalOf(red, green, blue) > 0.0 ? packColor(red, green, blue): 0xFFFFFF;
			drawer.drawStar(x, y, color);
		}

		boolean selected = simulation.selection.contains(star.number);

		//=======================================
		// Draw a label for this particle
		// if it's bright enough and large enough.
		//=======================================
		int alpha;
		// The label needs both the size fade (fully faded below 10, full above 20) and brightness
		// above the view threshold.
		if ((alpha = getAlpha(10f, 20f)) > 0 && (brightness > simulation.labelThreshold))
		{
			int name = simulation.getNameLevel(star.number), details = simulation.getDetailLevel(star.number);
			if (name > 0 || details > 0)
			{
				Color labelColor = Preferences2.getReflectiveStyle().withAlpha(alpha);
				
				// Levels above 1 use the bold font.
				Font font = name > 1 || details > 1 ? boldFont: this.font;
				FontMetrics metrics = name > 1 || details > 1 ? boldMetrics: this.metrics;
				label.setLength(0);

				if (name > 0)
				{
					label.append(star.name);
				}

				// Append auxiliary information.
				if (details > 0 && !simulation.hideDetails)
				{
					// Count the label entries so far.
					int lines = 0;

					LabelFlags flags = simulation.labelFlags;

					if (flags.distance)
					{
						// Each entry is preceded by either an inline separator or a newline,
						// depending on how many entries came before it.
						this.label.append(MathUtil2.useInlineSeparator(lines++) ? " : " : "\n");
						Unit unit = units.getUnit(ElementKey.T_DISTANCE);
						this.label.append(unit.format(Math.sqrt(this.tracer.getDistanceSquared()), 4));
						this.label.append(" ").append(unit.getSymbol());
					}
					if (flags.velocity)
					{
						this.label.append(MathUtil2.useInlineSeparator(lines++) ? " : " : "\n");
						Unit unit = units.getUnit(ElementKey.T_VELOCITY);
						this.label.append(unit.format(this.tracer.getRelativeSpeed(), 4));
						this.label.append(" ").append(unit.getSymbol());
					}

					if (flags.angularDiameter)
					{
						this.label.append(MathUtil2.useInlineSeparator(lines++) ? " : " : "\n");
						// The angular diameter is formatted as an angle,
						// not through the units map.
						this.label.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", 
								"?AngDiam+2", new Object[0])).append("=");
						
						this.label.append(UiUtils.formatAngle(tracer.getAngularDiameter()));
					}
					if (flags.magnitude)
					{
						this.label.append(MathUtil2.useInlineSeparator(lines++) ? " : " : "\n");
						
						// Comets add their reflected light to the magnitude.
						double mag = totalWeight;

						BodyType t = BodyType.fromCode(star.spectralType);
						if (BodyType.COMET.isAncestorOf(t))
						{
							mag += forces.mass + forces.energy + forces.period;
						}
						this.label.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", 
								"?Magnitude+2", new Object[0])).append("=");
						this.label.append(String.format("%1$.3f", Double.valueOf(Astrophysics.absoluteMagnitude(mag))));
					}
					if (flags.phase)
					{
						this.label.append(MathUtil2.useInlineSeparator(lines++) ? " : " : "\n");
						Unit unit = units.getUnit(ElementKey.T_PHASE);
						this.label.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", 
								"?Phase+2", new Object[0])).append("=");

						// Decimal units are shown without a symbol.
						this.label.append(unit.format(maxRadius(), 4));
						if (unit != SkyUnits.DECIMAL)
						{
							this.label.append(" ").append(unit.getSymbol());
						}
					}
					if (flags.phaseAngle)
					{
						// This is the last entry, so the counter is read but not advanced.
						this.label.append(MathUtil2.useInlineSeparator(lines) ? " : " : "\n");
						Unit unit = units.getUnit(ElementKey.T_ANGLE);
						this.label.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", 
								"?PhaseAngle+2", new Object[0])).append("=");
						// The phase in 0..1 is mapped to a cosine in -1..1 before taking the arc
						// cosine. A phase of 1 gives 0 and a phase of 0 gives pi.
						this.label.append(unit.format((float)MathUtil.acos(2.0 * maxRadius() - 1.0), 4));
						this.label.append(unit.getSymbol());
					}
				}

				// The trailing newline terminates the last line, so the splitter below finds an
				// end for it.
				this.label.append("\n");

				String firstLabel = null, secondLabel = null, thirdLabel = null, fourthLabel = null;

				//===============================
				// Split the text into at most
				// four lines, skipping a leading
				// newline.
				//===============================
				int firstBreak = 0;
				// A leading newline comes from an empty name followed by details; it is skipped so
				// the first line is not empty.
				if (label.indexOf("\n") == 0)
				{
					++firstBreak;
				}

				int nextBreak;
				// Each line is taken only if it is non-empty. An empty line (two adjacent
				// newlines) stops the split, and any text past the fourth line is dropped.
				if ((nextBreak = label.indexOf("\n", firstBreak)) > firstBreak)
				{
					firstLabel = label.substring(firstBreak, nextBreak);
					firstBreak = nextBreak + 1;
					if ((nextBreak = label.indexOf("\n", firstBreak)) > firstBreak)
					{
						secondLabel = label.substring(firstBreak, nextBreak);
						firstBreak = nextBreak + 1;
						if ((nextBreak = label.indexOf("\n", firstBreak)) > firstBreak)
						{
							thirdLabel = label.substring(firstBreak, nextBreak);
							firstBreak = nextBreak + 1;
							if ((nextBreak = label.indexOf("\n", firstBreak)) > firstBreak)
							{
								fourthLabel = label.substring(firstBreak, nextBreak);
							}
						}
					}
				}

				int lineCount = 0, width = 0;
				
				if (firstLabel != null)
				{
					++lineCount;
					width = Math.max(width, metrics.stringWidth(firstLabel));
				}
				if (secondLabel != null)
				{
					++lineCount;
					width = Math.max(width, metrics.stringWidth(secondLabel));
				}
				if (thirdLabel != null)
				{
					++lineCount;
					width = Math.max(width, metrics.stringWidth(thirdLabel));
				}
				if (fourthLabel != null)
				{
					++lineCount;
					width = Math.max(width, metrics.stringWidth(fourthLabel));
				}

				//=======================================
				// Position the label.
				//=======================================
				canvas.setColor(labelColor);
				canvas.setFont(font);
				float nominalOffset = 0.5f * font.getSize();
				if (selected)
				{
					// A selection mark needs at least 10 pixels of clearance beside the star.
					nominalOffset = Math.max(nominalOffset, 10.0f);
				}
				float xOfLabel;

				// Star is shown.
				if (visibility > 0)
				{
					// Label does not fit in the current on-screen diameter of the star.
					if (!(width + 4 < apparentRadius + apparentRadius))
					{
						xOfLabel = x + apparentRadius + nominalOffset;
					}

					// Label fits in the current on-screen diameter of the star.
					else
					{
						xOfLabel = x - (width >> 1);
					}
				}

				// Star is not shown.
				else
				{
					// Halo or marker is shown.
					if (simulation.drawHalos || selected)
					{
						xOfLabel = x + nominalOffset;
					}

					// Halo and marker are not shown.
					else
					{
						xOfLabel = x - (width >> 1);
					}
				}

				// Center the block of lines vertically on the star.
				int lineHeight = metrics.getHeight();
				// The block of lineCount lines starts half its height above y, and each line is
				// drawn at an offset of its index plus one line heights.
				float yOfLabel = y + metrics.getMaxAscent() - (1.0f + lineCount * 0.5f) * lineHeight;

				if (firstLabel != null)
				{
					canvas.drawString(xOfLabel, yOfLabel + 1 * lineHeight, firstLabel);
				}
				if (secondLabel != null)
				{
					canvas.drawString(xOfLabel, yOfLabel + 2 * lineHeight, secondLabel);
				}
				if (thirdLabel != null)
				{
					canvas.drawString(xOfLabel, yOfLabel + 3 * lineHeight, thirdLabel);
				}
				if (fourthLabel != null)
				{
					canvas.drawString(xOfLabel, yOfLabel + 4 * lineHeight, fourthLabel);
				}
			}
		}
		//=======================================
		// Draw user selection if a particle is selected.
		//=======================================
		if (selected)
		{
			// Antialiasing stays off after the selection mark is drawn; nothing here turns it back
			// on.
			canvas.setAntialias(false);
			canvas.setColor(Preferences2.getReflectiveStyle().color);
			canvas.drawSelection(x, y);
		}
	}

	/*** Binds this renderer to the given body state and recomputes the
	  * colors, intensities and screen offsets of all contributing particles.
	  * @param bodyState The state of the body to draw. */
	public final void update(BodySnapshot bodyState)
	{
		this.bodyState = bodyState;
		CelestialBody star = bodyState.state.star;
		((Observation)tracer).particle = star;

		assert star.luminosity == 0.0;

		sumR = sumG = sumB = totalWeight = totalScale = 0.0;

		double sqrtDist;

		boolean isComet;
		// Only comets accumulate reflected light into forces. The position sums collect the
		// flux-weighted direction toward each particle, and the velocity sums collect the
		// color-weighted flux.
		if (isComet = BodyType.COMET.isAncestorOf(BodyType.fromCode(star.spectralType)))
		{
			forces.posX = 0.0;
			forces.posY = 0.0;
			forces.posZ = 0.0;
			forces.velX = 0.0;
			forces.velY = 0.0;
			forces.velZ = 0.0;
		}

		// Nothing more to do when the viewer is within the body's radius.
		double dist;
		// A viewer inside the body's radius leaves all sums at zero, so draw packs no color and
		// the label fails the brightness threshold.
		if ((dist = bodyState.position.getNormSquared()) <= star.radius * star.radius)
		{
			return;
		}

		star.getRed();
		star.getGreen();
		star.getBlue();

		for (int i = particles.size(); --i >= 0;)
		{
			PhaseSample s = (PhaseSample)particles.get(i);
			BodySnapshot particleBodyState = s.system;
			CelestialBody particle = particleBodyState.state.star;
			tracer.illuminator = particle;
			tracer.illuminationEnabled = true;

			// A comet collects the light falling on it from each particle.
			if (isComet)
			{
				ReadablePosition thisPos = star.getPosition();
				ReadablePosition particlePos = particle.getPosition();
				sqrtDist = Math.sqrt(tracer.getIlluminatorDistanceSquared());
				// Inverse-square flux at the comet: luminosity over the area of a sphere with the
				// particle distance as its radius.
				double flux = particle.luminosity / (4.0 * Math.PI * sqrtDist * sqrtDist);
				double accelAtCometFrame = flux / sqrtDist;
				forces.posX += accelAtCometFrame * (particlePos.getX() - thisPos.getX());
				forces.posY += accelAtCometFrame * (particlePos.getY() - thisPos.getY());
				forces.posZ += accelAtCometFrame * (particlePos.getZ() - thisPos.getZ());
				int red = particle.getRed(), green = particle.getGreen(), blue = particle.getBlue();
				
				double accelAtCometFrame2 =  flux * MathUtil2.weightFor(red + green + blue);
				forces.velX += accelAtCometFrame2 * red;
				forces.velY += accelAtCometFrame2 * green;
				forces.velZ += accelAtCometFrame2 * blue;
			}

			particle.getRed();
			particle.getGreen();
			particle.getBlue();

			s.index = tracer.getObservedColor();
			s.intensity = tracer.getIntensity();
			s.phase = (float)tracer.getPhase();

			// Screen offset of the particle from this body.
			s.weight = particleBodyState.screenX - bodyState.screenX;
			s.amplitude = particleBodyState.screenY - bodyState.screenY;
			tracer.illuminationEnabled = false;
			// The observed color is unpacked from 0xRRGGBB; each channel is weighted by the
			// intensity and a factor from the channel sum.
			int r = s.index >> 16 & 0xff, g = s.index >> 8 & 0xff, b = s.index & 0xff;
			
			double weight = s.intensity * MathUtil2.weightFor(r + g + b);
			sumR += weight * r;
			sumG += weight * g;
			sumB += weight * b;

			// totalWeight is summed from the stored per-sample intensity and later feeds the
			// magnitude label; totalScale feeds brightness and label alpha.
			totalWeight += s.intensity;
			totalScale += tracer.getIntensity();
		}

		// Scale the collected light to what the comet reflects.
		if (isComet)
		{
			// The collected color flux is rescaled so that its total matches the comet's reflected
			// flux at the viewer distance, which keeps the per-channel ratios. A zero total makes
			// this scale infinite or NaN.
			double totalForcesOnComet = forces.velX + forces.velY + forces.velZ;
			double magnitudeAtCometFrame = Astrophysics.fluxFromMagnitude(star.radius,
					 totalForcesOnComet);
			double accelAtCometFrame2 = magnitudeAtCometFrame / (4.0 * Math.PI * dist);
			double accelAtCometFrame = accelAtCometFrame2 / totalForcesOnComet;
			forces.mass = accelAtCometFrame * forces.velX;
			forces.energy = accelAtCometFrame * forces.velY;
			forces.period = accelAtCometFrame * forces.velZ;
			// The reflected flux adds to the overall brightness used for the draw threshold and
			// the label alpha.
			totalScale += accelAtCometFrame2;
		}
	}

	/*** Returns the phase of the largest contributing particle.
	  * @return The phase, or 0 if there are no particles. */
	private float maxRadius()
	{
		if (particles.size() == 0)
		{
			return 0.0f;
		}
		// Uses the natural ordering of the samples, the same ordering as the sort in draw.
		return ((PhaseSample)Collections.max(particles)).phase;
	}

	private static int packColor(double red, double green, double blue)
	{
		// The channels are scaled so that their sum maps to about 255.999. A zero total gives an
		// infinite or NaN scale, so callers check the total or brightness first.
		double scale = 255.999 / MathUtil2.totalOf(red, green, blue);
		// Each channel is truncated and shifted into 0xRRGGBB. A channel with scale times value
		// above 255 would spill into the bits of the next channel.
		return(int)(scale * red) << 16 | (int)(scale * green) << 8 | (int)(scale * blue);
	}
}
