/*
 * Deep-copies a Serializable object graph by writing it to an in-memory byte stream and reading it
 * back.
 */
package cn.dordanor.manystores.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {  

    @SuppressWarnings("unchecked")  
    public static <T extends Serializable> T clone(T obj){  
        T clonedObj = null;
          // Any failure, such as a non-serializable field raising NotSerializableException, is
          // printed and the method returns null; a null input also yields null.
          try {    
              ByteArrayOutputStream baos = new ByteArrayOutputStream();    
              ObjectOutputStream oos = new ObjectOutputStream(baos);    
              oos.writeObject(obj);    
              oos.close();     
              ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());    
              ObjectInputStream ois = new ObjectInputStream(bais);    
              clonedObj = (T) ois.readObject();    
              ois.close();   
          } catch (Exception e) { 
        	  e.printStackTrace();
        }    
        return clonedObj;    
    }  
}
