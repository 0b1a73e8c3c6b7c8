/*
 * A 120 by 160 canvas that loads IBS.gif as a class resource and paints it at its own size from
 * the top left. If loading fails, the error is printed and nothing is painted.
 */
package ibs;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;

import sunw.io.Serializable;

public class imagelabel extends Canvas implements Serializable{
  Image img;

  public imagelabel(String message){
    setSize(120,160);
    img = loadImage("IBS.gif");
  }
  public Image loadImage(String file){ 
    Image image = null;
    try{
      URL url = getClass().getResource(file);
      image = Toolkit.getDefaultToolkit().createImage( (ImageProducer)url.getContent());
    }catch(Exception e) {
        System.out.println("loadimage error " + e);
     }
    return image; 
  }
  public synchronized void paint(Graphics g){
   if(img != null){
    int w = img.getWidth(this);
    int h = img.getHeight(this);	
    g.drawImage(img,0,0,w,h,this);
   }
  } 
}
