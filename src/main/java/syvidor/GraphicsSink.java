package syvidor;

import java.awt.Color;
import java.awt.Font;

/**
 * Drawing target with 2D and 3D path variants; moveTo begins a path, lineTo extends it.
 */
public interface GraphicsSink
{
	void drawString(float x, float y, String value);

	void fillRect(float x, float y, float w, float h);

	void lineTo(float x, float y);

	void lineTo(float x, float y, float z);

	void moveTo(float x, float y);

	void moveTo(float x, float y, float z);

	void setAntialias(boolean state);

	void setColor(Color color);

	void setFont(Font font);
}
