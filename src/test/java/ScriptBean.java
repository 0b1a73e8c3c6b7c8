/** A bean that scripts create by name, read, write and call. */
public class ScriptBean {
    /**
     * Starts as an empty string, so getName gives "" rather than null until a script sets it.
     */
    private String name = "";
    private int count;
    private Object kept;
    private boolean active;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCount() { return count; }
    public long getWide() { return 16777217L; }
    public void setCount(int count) { this.count = count; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    /**
     * Adds to the same count that getCount and setCount use.
     */
    public void grow(int by) { count += by; }
    public void keep(Object o) { kept = o; }
    /**
     * Any java.awt.Image reads back as "image"; other objects go through String.valueOf, so null
     * reads back as "null".
     */
    public String getKept() { return kept instanceof java.awt.Image ? "image" : String.valueOf(kept); }
}
