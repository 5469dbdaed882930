package inlogic.android.app;

import java.util.Vector;

/**
 * A game frame size the application supports, with the template sizes it stands for.
 */
public class DisplayResolution {

	private final int iWidth, iHeight;

	private final Vector<int[]> vecReplaced = new Vector<int[]>();

	public DisplayResolution(int iWidth, int iHeight){
		this.iWidth = iWidth;
		this.iHeight = iHeight;
	}

	public int getWidth(){
		return iWidth;
	}

	public int getHeight(){
		return iHeight;
	}

	public boolean equals(int iWidth, int iHeight){
		return this.iWidth == iWidth && this.iHeight == iHeight;
	}

	/**
	 * A display of the template size is then served by this resolution.
	 */
	public void addResolutionToReplace(int iTemplateWidth, int iTemplateHeight){
		vecReplaced.add(new int[]{iTemplateWidth, iTemplateHeight});
	}

	/**
	 * 0 when the display has this size or one of the replaced template sizes, otherwise the sum
	 * of the width and height differences.
	 */
	public int getResolutionDelta(int iDisplayWidth, int iDisplayHeight){
		if(equals(iDisplayWidth, iDisplayHeight))
			return 0;
		for(int i = 0; i < vecReplaced.size(); i++){
			int[] size = vecReplaced.elementAt(i);
			if(size[0] == iDisplayWidth && size[1] == iDisplayHeight)
				return 0;
		}
		return Math.abs(iDisplayWidth-iWidth) + Math.abs(iDisplayHeight-iHeight);
	}

	/**
	 * The largest scale at which the whole frame fits the display.
	 */
	public double getScale(int iDisplayWidth, int iDisplayHeight){
		return Math.min((double)iDisplayWidth/iWidth, (double)iDisplayHeight/iHeight);
	}
}
