/*
 * A RelativeLayout holding a round toggle button and a fan of item buttons anchored at one of
 * eight corners or edge midpoints. init builds everything. It wraps each item view, plus an extra
 * add-icon item, and places all of them in one shared layer. It grows a fixed layout size so the
 * spread items fit, and hands the layer to an Animations object. A click on the toggle,
 * startAnimations, expand and collapse each set the cover view's alpha, start the items' in or out
 * animation, rotate the cross and update areButtonsShowing. init must run before any of these,
 * since it creates myani, cross and llayouts.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

public class ComposerLayout extends RelativeLayout{
	/**
	 * Anchor codes passed to init as location; any other value falls through to the final else
	 * branch of init.
	 */
	public static byte RIGHTBOTTOM=1;//右下
	public static byte CENTERBOTTOM=2;//中下
	public static byte LEFTBOTTOM=3;//左下
	public static byte LEFTCENTER=4;//左中
	public static byte LEFTTOP=5;//左上
	public static byte CENTERTOP=6;//中上
	public static byte RIGHTTOP=7;//右上
	public static byte RIGHTCENTER=8;//右中
	/**
	 * Set only at the end of init and read through isInit; nothing here resets it.
	 */
	private boolean hasInit=false;
	/**
	 * Public, and flipped by every toggle path; the toggle click and the cover view's listener
	 * read it to choose between opening and closing.
	 */
	public boolean areButtonsShowing=false;//按钮是否展开
	/**
	 * One wrapper per item view plus a last slot for the add item, filled by init; it stays null
	 * until then, which setButtonsOnClickListener checks.
	 */
	private LinearLayout []llayouts;
	private RelativeLayout rlButton;
	private ImageView cross;
	private int duretime=300;//动画时间
	private int crossAngle=45;//展开旋转角度大小
	private Context mycontext;
	private Animations myani;
	/**
	 * Optional cover view, possibly null; while the menu is open, a click on it collapses the
	 * menu.
	 */
	View pathBg;
	public ComposerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mycontext=context;
	}
	public ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mycontext=context;
	}

	public ComposerLayout(Context context) {
		super(context);
		mycontext=context;
	}

	/**
	 * 
	 * @param views 按钮集合
	 * @param background 背景drawable
	 * @param resID 中心加号的图片
	 * @param location 显示位置
	 * @param radius 按钮与显示位置的距离
	 * @param duretime 动画持续时间
	 * @param crossAngle 展开旋转角度大小
	 * @param pathBg 遮盖层，可以为空
	 */
	public void init(View views[],int background,int resID,byte location,
			int radius,int duretime,int crossAngle,View pathBg){
		// Clears children from an earlier init, so calling it again rebuilds the menu instead of
		// stacking a second one.
		removeAllViews();
		this.pathBg=pathBg;//可以没有遮盖层
		this.duretime=duretime;
		this.crossAngle=crossAngle;
		//确定按钮的位置
		int vertical=RelativeLayout.CENTER_VERTICAL,horizontal=RelativeLayout.CENTER_HORIZONTAL;//位置属性
		if(location==RIGHTTOP){
			horizontal=RelativeLayout.ALIGN_PARENT_RIGHT;
			vertical=RelativeLayout.ALIGN_PARENT_TOP;
		}else if(location==CENTERTOP){
			vertical=RelativeLayout.ALIGN_PARENT_TOP;
		}else if(location==LEFTTOP){
			vertical=RelativeLayout.ALIGN_PARENT_TOP;
			horizontal=RelativeLayout.ALIGN_PARENT_LEFT;
		}else if(location==LEFTCENTER){
			vertical=RelativeLayout.CENTER_VERTICAL;
			horizontal=RelativeLayout.ALIGN_PARENT_LEFT;
		}else if(location==LEFTBOTTOM){
			vertical=RelativeLayout.ALIGN_PARENT_BOTTOM;
			horizontal=RelativeLayout.ALIGN_PARENT_LEFT;
		}else if(location==CENTERBOTTOM){
			vertical=RelativeLayout.ALIGN_PARENT_BOTTOM;
			horizontal=RelativeLayout.CENTER_HORIZONTAL;
		}else if(location==RIGHTBOTTOM){
			vertical=RelativeLayout.ALIGN_PARENT_BOTTOM;
			horizontal=RelativeLayout.ALIGN_PARENT_RIGHT;
		}else if(location==RIGHTCENTER){
			vertical=RelativeLayout.CENTER_VERTICAL;
			horizontal=RelativeLayout.ALIGN_PARENT_RIGHT;
		}else{
			vertical=RelativeLayout.CENTER_HORIZONTAL;
			horizontal=RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		// Reads the params this view already has, so the view must already carry layout params,
		// for example after inflation or after being added to a parent.
		LayoutParams rlparam=(LayoutParams) getLayoutParams();
		View view;//view用来获取宽
		// The first item view, or the cover view if there are no items, supplies the size used
		// below; if that is null its size counts as 0.
		if(views.length==0){
			view=pathBg;
		}else{
			view=views[0];
		}
		if(location==CENTERBOTTOM||location==CENTERTOP){//位于中上，中下，确定宽
			// Only an exact pixel size is enlarged; MATCH_PARENT and WRAP_CONTENT are left
			// unchanged.
			if(rlparam.width!=LayoutParams.MATCH_PARENT&&rlparam.width!=LayoutParams.WRAP_CONTENT){
				// Example: item width 60 and radius 100 give 60+100+10 = 170, doubled to 340
				// because a centred menu spreads both ways, so a set width of 200 becomes 340.
				// getWidth is 0 before layout, which leaves only the radius terms.
				if(rlparam.width<((view==null?0:view.getWidth())+radius+radius*(0.1))*2){
					rlparam.width=(int)(((view==null?0:view.getWidth())+radius+radius*(0.1))*2);
				}
			}
		}else{// 左边右边
			if(rlparam.width!=LayoutParams.MATCH_PARENT&&rlparam.width!=LayoutParams.WRAP_CONTENT){
				if(rlparam.width<(view==null?0:view.getWidth())+radius+radius*(0.1)){
					rlparam.width=(int)((view==null?0:view.getWidth())+radius+radius*(0.1));
				}
			}
		}
		// Height mirrors width: left-centre and right-centre menus spread up and down, so their
		// minimum is doubled; the other locations use the single amount.
		if(location==LEFTCENTER||location==RIGHTCENTER){//左中或者右中
			if(rlparam.height!=LayoutParams.MATCH_PARENT&&rlparam.height!=LayoutParams.WRAP_CONTENT){
				if(rlparam.height<((view==null?0:view.getHeight())+radius+radius*(0.1))*2){
					rlparam.height=(int)(((view==null?0:view.getHeight())+radius+radius*(0.1))*2);
				}
			}
		}else{
			if(rlparam.height!=LayoutParams.MATCH_PARENT&&rlparam.height!=LayoutParams.WRAP_CONTENT){
				if(rlparam.height<(view==null?0:view.getHeight())+radius+radius*(0.1)){
					// The cast truncates, so with height 60 and radius 105 the value 175.5 becomes
					// 175.
					rlparam.height=(int)((view==null?0:view.getHeight())+(radius+radius*(0.1)));
				}
			}
		}
		setLayoutParams(rlparam);
		if(this.pathBg!=null){
			this.pathBg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(areButtonsShowing){
						collapse();
					}
				}
			});
		}
		//含有散开按钮的layout
		RelativeLayout showLayout=new RelativeLayout(mycontext);
		//含有加号按钮的layout
		rlButton=new RelativeLayout(mycontext);
		// The extra slot at index views.length holds the add item.
		llayouts=new LinearLayout[views.length+1];
		for(int i=0;i<views.length;i++){//设置参数
			LinearLayout.LayoutParams slp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			views[i].setLayoutParams(slp);
			llayouts[i]=new LinearLayout(mycontext);
			// Ids start at 100 and rise by one, so each wrapper in the layer has a distinct id.
			llayouts[i].setId(100+i);
			llayouts[i].addView(views[i]);
			LayoutParams rllp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every wrapper gets the same two anchor rules, so all items sit at the same point as
			// the toggle button.
			rllp.alignWithParent=true;
			rllp.addRule(horizontal,RelativeLayout.TRUE);
			rllp.addRule(vertical,RelativeLayout.TRUE);
			llayouts[i].setLayoutParams(rllp);
			// Items start hidden because the menu starts closed.
			llayouts[i].setVisibility(View.INVISIBLE);
			showLayout.addView(llayouts[i]);
		}
		ImageView imBtn=new ImageView(mycontext);//加号按钮
		LinearLayout.LayoutParams slp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imBtn.setLayoutParams(slp);
		imBtn.setImageResource(R.drawable.btn_add_function);
		llayouts[views.length]=new LinearLayout(mycontext);
		llayouts[views.length].setId(100+views.length);
		llayouts[views.length].addView(imBtn);
		// The tag marks this wrapper; click listeners receive the wrapper itself as their view, so
		// they can test the tag.
		llayouts[views.length].setTag("add");
		LayoutParams rllp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rllp.alignWithParent=true;
		rllp.addRule(horizontal,RelativeLayout.TRUE);
		rllp.addRule(vertical,RelativeLayout.TRUE);
		llayouts[views.length].setLayoutParams(rllp);
		llayouts[views.length].setVisibility(View.INVISIBLE);
		showLayout.addView(llayouts[views.length]);
		// The item layer spans the full width and uses the same anchor as the toggle button.
		RelativeLayout.LayoutParams rlparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlparams.alignWithParent=true;
		rlparams.addRule(horizontal,RelativeLayout.TRUE);
		rlparams.addRule(vertical,RelativeLayout.TRUE);
		showLayout.setLayoutParams(rlparams);
		
		RelativeLayout.LayoutParams btnparams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnparams.alignWithParent=true;
		btnparams.addRule(horizontal,RelativeLayout.TRUE);
		btnparams.addRule(vertical,RelativeLayout.TRUE);
		rlButton.setLayoutParams(btnparams);
		rlButton.setBackgroundResource(background);
		cross=new ImageView(mycontext);
		cross.setImageResource(resID);
		RelativeLayout.LayoutParams clp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clp.alignWithParent=true;
		// The cross image is centred inside the button background.
		clp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		cross.setLayoutParams(clp);
		rlButton.addView(cross);
		// Animations gets the filled item layer, the anchor, the radius and the button, so it must
		// be created after the loop above.
		myani= new Animations(showLayout, location, radius, rlButton);
		rlButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.upDataClickSize(90013, mycontext);
				if(areButtonsShowing){
					myani.setAlpha(ComposerLayout.this.pathBg, false);
					myani.startAnimationsOut(ComposerLayout.this.duretime);
					// Closing turns the cross from -crossAngle back to 0, and opening does the
					// reverse; with 45 it turns 45 degrees one way, then back.
					cross.startAnimation(Animations.getRotateAnimation(0-ComposerLayout.this.crossAngle, 0, ComposerLayout.this.duretime));
				}else{
					myani.setAlpha(ComposerLayout.this.pathBg, true);
					myani.startAnimationsIn(ComposerLayout.this.duretime);
					cross.startAnimation(Animations.getRotateAnimation(0, 0-ComposerLayout.this.crossAngle, ComposerLayout.this.duretime));
				}
				// The flag flips after the animations start, so the next click runs the opposite
				// direction.
				areButtonsShowing=!areButtonsShowing;
			}
		});
		// The item layer is added first so the toggle button, added last, draws above it.
		addView(showLayout);
		addView(rlButton);
		hasInit=true;
	}
	/**
	 * The same toggle as a click on the button, without the Utility call.
	 */
	public void startAnimations(){
		if(areButtonsShowing){
			myani.setAlpha(pathBg, false);
			myani.startAnimationsOut(duretime);
			cross.startAnimation(Animations.getRotateAnimation(0-crossAngle, 0, duretime));
		}else{
			myani.setAlpha(pathBg, true);
			myani.startAnimationsIn(duretime);
			cross.startAnimation(Animations.getRotateAnimation(0, 0-crossAngle, duretime));
		}
		areButtonsShowing=!areButtonsShowing;
	}
	/**
	 * Runs the closing animation even when the menu is already closed, and forces the flag to
	 * false.
	 */
	public void collapse(){
		myani.startAnimationsOut(duretime);
		myani.setAlpha(pathBg, false);
		cross.startAnimation(Animations.getRotateAnimation(0-crossAngle, 0, duretime));
		areButtonsShowing=false;
		System.out.println("collapse--"+getWidth()+"--"+getHeight()+"--"+getMeasuredWidth()+"--"+getMeasuredHeight());
	}
	/**
	 * Runs the opening animation whatever the current state, and forces the flag to true.
	 */
	public void expand(){
		myani.setAlpha(pathBg, true);
		myani.startAnimationsIn(ComposerLayout.this.duretime);
		cross.startAnimation(Animations.getRotateAnimation(0, 0-ComposerLayout.this.crossAngle, ComposerLayout.this.duretime));
		areButtonsShowing=true;
		System.out.println("expand--"+getWidth()+"--"+getHeight()+"--"+getMeasuredWidth()+"--"+getMeasuredHeight());
	}
	public boolean isInit(){
		return hasInit;
	}
	public boolean isShow(){
		return areButtonsShowing;
	}
	/**
	 * Wraps the listener so each click, including one on the add item, first closes the menu. Call
	 * it after init, because before init nothing is set; a later init replaces the wrappers, so
	 * the listener must be set again.
	 */
	public void setButtonsOnClickListener(final OnClickListener listener){
		if(llayouts!=null){
			for(int i=0;i<llayouts.length;i++){
				if(llayouts[i]!=null){
					llayouts[i].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							collapse();
							listener.onClick(view);
						}
					});
				}
			}
		}
	}
}
