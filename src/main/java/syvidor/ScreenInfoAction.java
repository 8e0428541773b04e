/*
 * Reports the pixel layout of the panel's back buffer and of a 100 by 100 image compatible with
 * the default screen. The report is copied to the clipboard and shown in a 400-wide message
 * dialog.
 */
package syvidor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

import javax.swing.AbstractAction;

final class ScreenInfoAction extends AbstractAction {
   private ViewPanel panel;

ScreenInfoAction(ViewPanel panel0)
{
   super();
   this.panel = panel0;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
   GraphicsDevice device = env.getDefaultScreenDevice();
   GraphicsConfiguration conf = device.getDefaultConfiguration();
   BufferedImage bimage = conf.createCompatibleImage(100, 100);
   // The back buffer must exist, since describeImage dereferences its image.
   String image1 = describeImage(this.panel.backBuffer.image);
   String newline = "\n";
   String sep = newline + newline + "--------------------" + newline + newline;
   String image2 = describeImage(bimage) + newline;
   String information = image1 + sep + image2;
   UiUtils.copyToClipboard(information);
   Dialogs.showMessageWithWidth(null, information, 400);
}


private static String
describeImage(BufferedImage bimage)
{
   ColorModel colorModel = bimage.getColorModel();
   Raster raster = bimage.getRaster();
   String image = bimage + "\n\n";
   // substring(15) drops the first 15 characters of the library's toString text and would throw if
   // that text were shorter.
   image += colorModel.getColorSpace().toString().substring(15);
   image += ": type=" + colorModel.getColorSpace().getType();
   image += " components=" + colorModel.getColorSpace().getNumComponents()
      + "\n\n";

   image += raster.getSampleModel().toString().substring(15) + "\n\n";
   image += "DataBuffer: transferType="
      + transferTypeName(raster.getTransferType());
   image += " #dataElements=" + raster.getNumDataElements();
   // replaceAll takes a regular expression, but " = " has no special characters, so each spaced
   // equals sign is simply tightened to "=".
   image = image.replaceAll(" = ", "=");
   return image;
}


private static String
transferTypeName(int type)
{
   // Maps a DataBuffer transfer type constant to its name; any other value gives "unknown".
   switch (type) {
      case DataBuffer.TYPE_BYTE:      return "TYPE_BYTE";
      case DataBuffer.TYPE_UNDEFINED: return "TYPE_UNDEFINED";
      case DataBuffer.TYPE_SHORT:     return "TYPE_SHORT";
      case DataBuffer.TYPE_USHORT:    return "TYPE_USHORT";
      case DataBuffer.TYPE_INT:       return "TYPE_INT";
      case DataBuffer.TYPE_FLOAT:     return "TYPE_FLOAT";
      case DataBuffer.TYPE_DOUBLE:    return "TYPE_DOUBLE";
      default:                        return "unknown";
   }
}

} // ScreenInfoAction
