/*
 * Builds an indexed mesh from a pull-parsed XML resource. A single pass over the parser events
 * fills one interleaved float array with per-vertex attributes and one short array with triangle
 * indices. Those arrays are then wrapped in a VertexBuffer and an IndexBuffer for the getters. The
 * geometry and faces tags size the arrays, and each later attribute or face tag appends at a
 * running offset. makeShortBuffer turns a short array into a direct buffer.
 */
package com.privolix.data;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.privolix.caitanya.Constants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.xmlpull.v1.XmlPullParserException;

public class DrawModelNrm {

	private VertexBuffer mVertexBuffer; 
    private IndexBuffer mIndexBuffer;

	/**
	 * Holds the index count, three per face, rather than the number of faces.
	 */
	private int faceCount=0;
	public DrawModelNrm (XmlResourceParser XMLResource){
//    	counts are also "offsets"
    	int CurrentDataCount=0;
		// Running write offsets into ModelData and FaceIndicies; each tag advances its offset by
		// the number of values it stores.
		int CurrentFaceCount=0;
		
//		set datas and load
		float [] ModelData = null;
	    short [] FaceIndicies = null;
	    
//	    loops through for each attribute 
		try{
			// Each pass inspects the current event and then calls next(); only START_TAG events
			// carry data.
			while (XMLResource.getEventType()!=XmlResourceParser.END_DOCUMENT) {
				
				// starter tag - set data size for each data element
				// and also which index are we at for each loop
				if (XMLResource.getEventType() == XmlResourceParser.START_TAG) {
					String Tagname = XMLResource.getName(); 

					if (Tagname.equals("faces")){
						// For count = 2 this allocates 6 shorts.
						faceCount = XMLResource.getAttributeIntValue(null, "count", 0)*3;
						FaceIndicies = new short [faceCount ];
					}

					// E.g. vertexcount = 100 gives 1400 floats; values are stored in document
					// order, so the interleaved layout follows the order of the tags in the file.
					if (Tagname.equals("geometry")){
						// 14 floats per vertex: position, normal, texcoord, tangent, binormal
						ModelData = new float [ XMLResource.getAttributeIntValue(null, "vertexcount", 0)*14 ];
					}
					
					if (Tagname.equals("position")){
						float x = XMLResource.getAttributeFloatValue(null, "x", 0f);
						float y = XMLResource.getAttributeFloatValue(null, "y", 0f);
						float z = XMLResource.getAttributeFloatValue(null, "z", 0f);
						
						// Attribute tags that come before geometry are dropped, and more values
						// than vertexcount * 14 throw an ArrayIndexOutOfBoundsException.
						if (ModelData!=null){
							ModelData [CurrentDataCount++]=x;
							ModelData [CurrentDataCount++]=y;
							ModelData [CurrentDataCount++]=z;
						}
					}
					
					if (Tagname.equals("normal")){
						float x = XMLResource.getAttributeFloatValue(null, "x", 0f);
						float y = XMLResource.getAttributeFloatValue(null, "y", 0f);
						float z = XMLResource.getAttributeFloatValue(null, "z", 0f);
						
						if (ModelData!=null){
							ModelData [CurrentDataCount++]=x;
							ModelData [CurrentDataCount++]=y;
							ModelData [CurrentDataCount++]=z;
						}
					}
					
					if (Tagname.equals("texcoord")){
						float u = XMLResource.getAttributeFloatValue(null, "u", 0f);
						float v = XMLResource.getAttributeFloatValue(null, "v", 0f);
						
						if (ModelData!=null){
							ModelData [CurrentDataCount++]=u;
							ModelData [CurrentDataCount++]=v;
						}
					}
					
					if (Tagname.equals("tangent")){		
						float x = XMLResource.getAttributeFloatValue(null, "x", 0f);
						float y = XMLResource.getAttributeFloatValue(null, "y", 0f);
						float z = XMLResource.getAttributeFloatValue(null, "z", 0f);
						
						if (ModelData!=null){
							ModelData [CurrentDataCount++]=x;
							ModelData [CurrentDataCount++]=y;
							ModelData [CurrentDataCount++]=z;
						}
					}
					
					if (Tagname.equals("binormal")){
						float x = XMLResource.getAttributeFloatValue(null, "x", 0f);
						float y = XMLResource.getAttributeFloatValue(null, "y", 0f);
						float z = XMLResource.getAttributeFloatValue(null, "z", 0f);

						if (ModelData!=null){
							ModelData [CurrentDataCount++]=x;
							ModelData [CurrentDataCount++]=y;
							ModelData [CurrentDataCount++]=z;
						}
					}

					if (Tagname.equals("face")){
						// The cast keeps only the low 16 bits, so an index above 32767 is stored
						// as a negative short.
						short v1 = (short) XMLResource.getAttributeIntValue(null, "v1", 0);
						short v2 = (short) XMLResource.getAttributeIntValue(null, "v2", 0);
						short v3 = (short) XMLResource.getAttributeIntValue(null, "v3", 0);
						
						if (FaceIndicies != null){
							FaceIndicies[CurrentFaceCount++] = v1;
							FaceIndicies[CurrentFaceCount++] = v2;
							FaceIndicies[CurrentFaceCount++] = v3;
						}
					}
					
				}
				else if (XMLResource.getEventType() == XmlResourceParser.END_TAG) {
					// closing tag
				}
				else if (XMLResource.getEventType() == XmlResourceParser.TEXT) {
					// text is not needed
				}
				
				XMLResource.next();
			}
			XMLResource.close();
		}catch (XmlPullParserException o){
			Log.e("TAG","Failure of .getEventType or .next, probably bad file format");
		}catch (IOException o){
			Log.e("TAG", "Unable to read resource file");
			o.printStackTrace();
		}
		mVertexBuffer = new VertexBuffer (ModelData);
		mIndexBuffer = new IndexBuffer (FaceIndicies);
		
		
	}
	
	
	public VertexBuffer getVertexBuffer(){
		return mVertexBuffer;
	}
	public IndexBuffer getIndexBuffer(){
		return mIndexBuffer;
	}
	public int getFaceCount (){
		return faceCount;
	}

	 public static ShortBuffer makeShortBuffer(short[] data) {
	 	// A direct buffer in native byte order, sized at 2 bytes per short; e.g. 6 shorts take 12
	 	// bytes.
	 	ByteBuffer bb = ByteBuffer.allocateDirect(data.length * Constants.BYTES_PER_SHORT); // allocates 2 bytes per short
		bb.order(ByteOrder.nativeOrder());
        ShortBuffer dataBuffer = bb.asShortBuffer();
        
		dataBuffer.put(data);
		// Rewinds the buffer so that a reader starts at the first index rather than after the last
		// put.
		dataBuffer.position(0);
	    return dataBuffer;
	 }
    
}
