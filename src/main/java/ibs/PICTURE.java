package ibs;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import sunw.io.Serializable;

/**
 * LoadPicture: reads a picture file and returns it as an object value.
 */
public class PICTURE implements Serializable {

	public static VBInfo LOADPICTURE(VBInfo fileName) throws VBException {
		String name = VBInfo.getVBString(fileName);
		if (!new File(name).isFile())
			throw new VBException(53, "File not found");
		Image image = Toolkit.getDefaultToolkit().createImage(name);
		return VBInfo.newVBInfo(new Wrapper(image));
	}
}
