/** A visual bean that scripts create by name. */
public class ScriptLabel extends java.awt.Label {
}
