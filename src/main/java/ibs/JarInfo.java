package ibs;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.Vector;

import sunw.io.Serializable;

/**
 * The beans found in one jar file, by class name, with their BeanInfo and new instances.
 */
public class JarInfo implements Serializable {
	private String jarName;
	private Vector names;
	private transient ClassLoader loader;

	JarInfo(String jarName, Vector names, ClassLoader loader) {
		this.jarName = jarName;
		this.names = names;
		this.loader = loader;
	}

	public int getCount() {
		return names.size();
	}

	public String getName(int i) {
		return (String)names.elementAt(i);
	}

	/**
	 * Null when the class cannot be loaded or introspected.
	 */
	public BeanInfo getBeanInfo(int i) {
		try {
			return Introspector.getBeanInfo(loader.loadClass(getName(i)));
		} catch (Throwable e) {
			return null;
		}
	}

	public Object getInstance(String name) throws Exception {
		return loader.loadClass(name).getDeclaredConstructor().newInstance();
	}

	public String toString() {
		return jarName;
	}
}
