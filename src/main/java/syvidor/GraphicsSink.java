package syvidor;

import java.awt.Color;
import java.awt.Font;

/**
 * Drawing target for lines, circles, marks and text in screen coordinates.
 */
public interface GraphicsSink
{
	void drawString(float x, float y, String value);

	void fillBox(float cx, float cy, float size);

	void drawDot(float cx, float cy);

	void drawLine(float x1, float y1, float x2, float y2);

	void drawCircle(float cx, float cy, float radius);

	void drawSelection(float x, float y);

	void setAntialias(boolean state);

	void setBold(boolean bold);

	void setColor(Color color);

	void setFont(Font font);
}
