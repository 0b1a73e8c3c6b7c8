/*
 * Holds a line, a key and two jump lines that start at 0.
 */
package ibs;

import sunw.io.Serializable;

class gototable implements Serializable{
  int line,key,lgotoline,rgotoline;
  public gototable(int line,int key) {
      this.line = line;
      this.key = key;
      lgotoline = 0;
      rgotoline = 0;
  }
}
