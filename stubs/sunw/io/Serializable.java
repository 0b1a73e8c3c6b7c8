// Stand-in for the old JDK's marker interface sunw.io.Serializable, which today's JDK no longer ships.
package sunw.io;

public interface Serializable extends java.io.Serializable {
}
