/*
 * Holds a picture as one byte per pixel plus an LCDUI Image built from those bytes with the
 * Siemens createRGBImage call. A sprite is loaded from a resource (7-byte header, optional
 * palette, packed pixel indices, optional mask), wrapped around an existing array, or filled with
 * one colour. unpack maps packed indices through a palette; decode does the same and then writes
 * 0xC0 wherever the mask bit is 0. fill changes only the byte array, and updateImage rebuilds the
 * Image from an array.
 */
package app.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{

    protected Image image;
    protected int width;
    protected int height;
    /**
     * Row-major, width*height entries; edits here reach image only through updateImage.
     */
    public byte[] pixels;
    protected boolean transparent;
    public int pos;
	
    /**
     * FLAG_PALETTE and FLAG_MASK are bits of the header's flags byte; the DEPTH values are bits
     * per pixel and choose both palette size and unpack path.
     */
    static final int FLAG_PALETTE = 64;
	static final int FLAG_MASK = 128;
	static final int DEPTH_8 = 8;
	static final int DEPTH_16 = 16;
	static final int MODE_NONE = 0;
	static final int DEPTH_1 = 1;
	static final int DEPTH_2 = 2;
	static final int DEPTH_4 = 4;
   
    /**
     * Reads (width*height)>>3 mask bytes, most significant bit first; a 0 bit writes 0xC0 and a 1
     * bit leaves the pixel. For example, 0x0F on the first byte sets pixels 0 to 3.
     */
    public void expandBits(byte[] arr)
    {
       int i = 0;

       for(int x = 0; x < ((width*height) >> 3); ++x)
       {
           byte value = arr[x];

           if( ((value&0x80) >> 7) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;

           if( ((value&0x40) >> 6) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x20) >> 5) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x10) >> 4) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;

           if( ((value&0x08) >> 3) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x04) >> 2) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x02) >> 1) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( (value &0x01) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;    
           
       }

    }


    /**
     * pos is a bit position in alpha, so pos 16 starts the mask at alpha[2]; the mask pass repeats
     * expandBits over this row's x_res pixels.
     */
    public byte[] decode(byte[] chunk, int offset, byte[] alpha, int pos, int x_res, byte[] pal, int mode)
    {
    
        byte[] pixels = null;
        
        if( mode == DEPTH_8)
        {
                pixels = new byte[x_res];

                for(int i = 0; i < x_res; ++i)
                {
                  pixels[i] = pal[chunk[i+offset]&0xFF];
                }
                
        }
        else
        {	
            pixels =  new byte[x_res];
            int i = 0;

            // Two pixels per byte, high nibble first; an odd x_res leaves the last pixel 0.
            for(int x = 0; x < (x_res>>1); ++x)
            {
                byte p = chunk[x+offset];
               
                pixels[i++] = pal[(p&0xFF) >> 4];
                pixels[i++] = pal[p&0x0F];
            }
            
        }
       
       int i = 0;
       int off = pos >> 3;
       
       // Only x_res>>3 mask bytes are read, so pixels past the last multiple of 8 keep their
       // palette value.
       for(int x = 0; x < (x_res >> 3); ++x)
       {
           byte value = alpha[x+off];

           if( ((value&0x80) >> 7) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;

           if( ((value&0x40) >> 6) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x20) >> 5) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x10) >> 4) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;

           if( ((value&0x08) >> 3) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x04) >> 2) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( ((value&0x02) >> 1) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;
           
           if( (value &0x01) == 0)
            pixels[i++] = (byte)0xC0;
           else i++;        
       }
       
       return pixels;
    }


	public byte[] getPalette()
    {
        return null;
    }


	/**
	 * Uses the stored width and height, so the array needs width*height entries; the pixels field
	 * is not replaced, and a failure keeps the previous image.
	 */
	public void updateImage(byte[] pixels)
    {
                
        try{
        	
          image = com.siemens.mp.ui.Image.createRGBImage(pixels,width,height,5);
          
        }catch(Exception e){
        	
        }
      
       
        System.gc();
    }


	/**
	 * Mode 8 takes one index per byte; every other mode is read as 4-bit, two indices per byte.
	 * Masking with 0xFF lets bytes above 127 index entries 128 to 255.
	 */
	public byte[] unpack(byte[] chunk, int offset, int x_res, byte[] pal, int mode)
    {
            byte[] pixels = null;
        	
        if(mode == DEPTH_8){   
        	
                pixels = new byte[x_res];

                for(int i = 0; i < x_res; ++i)
                {
                  pixels[i] = pal[chunk[i+offset]&0xFF];
                  
                }
                
        }
        else
        {
            pixels =  new byte[x_res];
            int i = 0;

            for(int x = 0; x < (x_res>>1); ++x)
            {
                byte p = chunk[x+offset];
                pixels[i++] = pal[(p&0xFF) >> 4];
                pixels[i++] = pal[p&0x0F];
            }            
        }
        
        return pixels;
    }

    public byte[] getPixels()
    {
        return pixels;
    }
	
	public Sprite(byte[] pixels, int width, int height, boolean transparent){
		
        
        try{
        	
        	// A creation failure is swallowed and image stays null.
        	image = com.siemens.mp.ui.Image.createRGBImage(pixels,width,height,5);
        	
        }catch(Exception e){
        	
        }
		
		
		this.width = width;
        this.height = height;
		this.transparent = transparent;
	    this.pos  = 0;    
        this.pixels = pixels;
		
	}
	
    
	public Sprite(String name)
    {

		try{
			
				byte[] arr = null;
				int pos = 0;
				
				arr = ResourceReader.readResource(name,7,pos);
                pos += 7; // bye bye little header
				
				// Little-endian: header bytes 0x40, 0x01 give 64 + 256 = 320.
				width = ( (arr[0]&0xFF) + ((arr[1]&0xFF) << 8));
				height = ((arr[2]&0xFF) + ((arr[3]&0xFF) << 8));
				
				int mode = arr[4] & 0xFF;
				int alphaMode = arr[5] & 0xFF;
				int flags = arr[6] & 0xFF;
				
				byte palette[] = null;
				
				if( (flags & FLAG_PALETTE) > 0) {
					
					int r,g,b;
					// 16 entries for 4-bit data, 256 otherwise, each two bytes little-endian.
					int pal_size = (mode == DEPTH_4 ? 16 : 256);
					
					arr = ResourceReader.readResource(name,pal_size << 1,pos);
					pos += (pal_size << 1);
					
					palette = new byte[pal_size];
					
					for(int i = 0; i < pal_size; ++i){
											
						int color = (arr[i << 1]&0xFF) + ((arr[(i << 1) + 1]&0xFF) << 8 );
						
						// Packs a 15-bit colour into one byte: 3 bits from the low field go to
						// bits 5-7, 3 from the middle field to bits 2-4, 2 from the high field to
						// bits 0-1; 0x7FFF gives 7, 7, 3, which is 0xFF.
						b =  (color&0x1F) >> 2;
						g =  ((color>>5)&0x1F) >> 2;
						r = ((color>>10)&0x1F) >> 3;
						
						palette[i] =  (byte)((b << 5) | (g << 2 ) | (r));
					}
					
					arr = null;
					
				} else {
				
					int palette_size = (mode == DEPTH_4 ? 16 : 256);	
					palette = new byte[palette_size];
					
					// Without a palette the mapping is identity, so indices are used as pixel
					// bytes directly.
					for(int i = 0; i < palette_size; ++i){
						palette[i] = (byte)i;
					}
            
				}
				
				// A 16x16 sprite at mode 4 takes 16*16*4>>3 = 128 bytes; pos then points at the
				// mask.
				arr = ResourceReader.readResource(name,(width*height*mode)>>3,pos);
                pos += (width*height*mode)>>3;
				
				byte alpha[] = null;
				
				transparent = (flags & FLAG_MASK) > 0;
				
				if(transparent){
					
					alpha = ResourceReader.readResource(name,(width*height*alphaMode)>>3,pos);
					pos += (width*height*alphaMode)>>3;
				}
				
                // Masked sprites go through decode and others through unpack, both starting at
                // offset 0 of their arrays.
                byte[] pixels = transparent ? decode(arr,0,alpha,0,width*height,palette,mode) : unpack(arr,0,width*height,palette,mode);
				
				arr =  null;
				
		    	System.gc();

                
                try{
                	
                	image = com.siemens.mp.ui.Image.createRGBImage(pixels,width,height,5);
                	
                }catch(Exception e){
                	
                }
                
                
            	this.pos = 0;
				this.pixels = pixels;
                
		} catch (Exception e){
			// Any load error is printed; fields already set keep their values and image may stay
			// null.
			System.out.println(e.toString());
		}
    
     
}
	
    public Sprite(int width, int height, int color)
    {

        pixels = new byte[width*height];

        pos =  0;

        // Packs 0xRRGGBB into the palette's byte layout from the top bits of each channel:
        // 0x808080 gives 4, 4, 2, which is 0x92.
        byte pix = (byte)( (( (color>>21&0x7))<<5) + ((color>>13&7)<<2) + ((color>>6)&0x3));

        for(int i = 0; i < width*height; ++i){
        	pixels[i] = pix;
        }

        
        try{
        	
        image = com.siemens.mp.ui.Image.createRGBImage(pixels,width,height,5);
        	
        }catch(Exception e){
        	
        }
        
        transparent = false;
		
		this.width = width;
        this.height = height;
		this.transparent = transparent;
        this.pixels = pixels;
    
	}
	
    public Sprite(int width, int height, boolean transparent)
    {
    	// Pixels start as 0; the transparent flag is stored only.
    	pixels = new byte[width*height];
        pos =  0;
    	
        
        try{
        	
        image = com.siemens.mp.ui.Image.createRGBImage(pixels,width,height,5);
        	
        }catch(Exception e){
        	
        }
        

        this.width = width;
        this.height = height;
        this.transparent = transparent;
        
    	this.pixels = pixels;
       
    }

        /**
         * Copies a width x height region at (x, y) row by row. The region must lie inside the
         * sprite, or arraycopy throws. The result keeps this sprite's transparent flag.
         */
        public Sprite crop(int x, int y, int width, int height)
    {

        byte[] pixels =  new byte[width*height];
      
        for(int i = 0; i < height; ++i)
        {
			// Row i of the result comes from row y+i of this sprite, starting at column x.
			System.arraycopy(this.pixels,(i+y)*this.width+x,pixels, i*width, width);
        }
		
        // The copied array is handed to the new sprite without a further copy.
        return new Sprite(pixels, width, height, transparent);
        
    }


 
   
    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }
    
    public void draw(Graphics g, int x, int y)
    {
    	g.drawImage(this.image, x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Only the byte array changes; draw shows the colour after updateImage(getPixels()).
     */
    public void fill(byte color)
    {
        int i = 0;
        for(int x = 0; x < width*height; ++x)
        {
            pixels[i++] = color;
        }
    }

	
}
