/*
 * Finds the bean class names in one jar and returns them, with a class loader over that jar, as a
 * JarInfo. The constructor only checks that the file exists; loadJar reads the manifest sections
 * first, falls back to scanning the entries, then closes the jar before building the loader.
 */
package ibs;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import sunw.io.Serializable;

/**
 * Loads the beans of a jar file: the classes its manifest marks "Java-Bean: True", or every class
 * in it when the manifest marks none.
 */
public class JarLoader implements Serializable {
	private File jarFile;

	public JarLoader(String jarName) throws IOException {
		jarFile = new File(jarName);
		if (!jarFile.isFile())
			throw new IOException(jarName + " not found");
	}

	public JarInfo loadJar() throws VBException {
		Vector names = new Vector();
		try {
			JarFile jar = new JarFile(jarFile);
			Manifest mf = jar.getManifest();
			if (mf != null) {
				// Each manifest section is keyed by an entry path, which className turns into a
				// class name.
				Iterator it = mf.getEntries().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry)it.next();
					String bean = ((Attributes)e.getValue()).getValue("Java-Bean");
					if (bean != null && bean.equalsIgnoreCase("True"))
						names.addElement(className((String)e.getKey()));
				}
			}
			// Runs only when no section is marked a bean; entries with '$', nested classes, are
			// skipped.
			if (names.size() == 0)
				for (Enumeration en = jar.entries(); en.hasMoreElements();) {
					String entry = ((JarEntry)en.nextElement()).getName();
					if (entry.endsWith(".class") && entry.indexOf('$') < 0)
						names.addElement(className(entry));
				}
			jar.close();
			// Its parent is this class's loader, so classes the beans share with ibs resolve
			// there.
			ClassLoader loader = new URLClassLoader(new URL[] {jarFile.toURI().toURL()}, JarLoader.class.getClassLoader());
			return new JarInfo(jarFile.getName(), names, loader);
		} catch (IOException e) {
			throw new VBException(1001, "caught an exception while trying to load " + jarFile.getName());
		}
	}

	/**
	 * "pkg/Bean.class" loses its last six characters and becomes "pkg.Bean".
	 */
	private static String className(String entry) {
		return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
	}
}
