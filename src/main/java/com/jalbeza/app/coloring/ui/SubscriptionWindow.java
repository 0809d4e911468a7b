/*
 * Full-stage subscription dialog built on AbstractWindow and filled by the caller through a series
 * of add methods. Each add method wraps its content in a table, appends it to the window's layout
 * and then calls row(), so the order of calls sets the top-to-bottom order. Clickable rows play
 * the same 0.24 s fade dip and only then call the supplied WindowEventListener. Price text is read
 * from Const.prefs when a row is built, so later changes to those preferences do not update rows
 * already shown.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.listeners.WindowEventListener;

public class SubscriptionWindow extends AbstractWindow {

	public SubscriptionWindow(Assets assets, Stage stage, Skin skin, int graphicsDPI) {
		// Passes the full stage bounds to the base constructor, then sets the inherited width,
		// height, x and y fields to the same values.
		super(assets, stage, skin, graphicsDPI, "", 0f , 0f, Const.STAGEWIDTH, Const.STAGEHEIGHT);

		width = Const.STAGEWIDTH; 
		height= Const.STAGEHEIGHT;
		x = 0;  
		y = 0; 
	}

	public void addRowToTable(int rowId) {
	}

	@Override
	public void initWindow() {
		// The base set-up runs first, so the background and centre alignment applied here come
		// after it.
		super.initWindow();

		background(Assets.getTextureDrawable("ui/dialogs/subskrypcje_01_tlo_new.png"));	
		this.align(Align.center);
	}

	/**
	 * The image is centred in its own table; expand() lets this row take spare window space and
	 * padTop(20) separates it from the row above. A null listener leaves the click with only the
	 * fade.
	 */
	public void addButton(String texturePath, final WindowEventListener windowEventListener){
		final Table row=new Table();
		Image img=new Image(Assets.getTexture(texturePath));
		row.add(img).center().row();	
		row.addListener(new ClickListener(){			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								if(windowEventListener != null){
									windowEventListener.windowButtonClicked();
								}
							}
						})));
			}
		});
		row.align(Align.center);       
		this.add(row).padTop(20f).expand().align(Align.center);
		this.row();
	}	
	/**
	 * text1 becomes the large blue title and text2 is spliced into the billing line, e.g. text2 =
	 * "yearly" gives "Billed yearly. Cancel anytime.".
	 */
	public void addSecondButton(String texturePath,String text1,String text2, final WindowEventListener windowEventListener){
		final Table row=new Table();		
		row.setBackground(Assets.getTextureDrawable(texturePath));
		Label label = new CustomLabel(text1, skin, "luckiestguy_font", "blue").setFontScaleCustom(1f);
		label.setAlignment(Align.center);
		row.add(label).top().padTop(15f).row();

		Label label2 = new CustomLabel("Billed "+text2+". Cancel anytime.", skin, "luckiestguy_font", "white").setFontScaleCustom(0.5f);
		label2.setAlignment(Align.center);
		row.add(label2).center().expandX().row();

		row.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								if(windowEventListener != null){
									windowEventListener.windowButtonClicked();
								}
							}
						})));
			}
		});
		row.align(Align.top);  
		this.add(row).align(Align.center);
		this.row();
	}
	/**
	 * Five stacked labels: a blue title at scale 1, three white lines at 0.7 and the billing note
	 * at 0.5; the monthly price comes from the "sub-month-price" preference at build time.
	 */
	public void addFirstButton(String texturePath, final WindowEventListener windowEventListener){
		final Table row=new Table();		
		row.setBackground(Assets.getTextureDrawable(texturePath));
		Label label = new CustomLabel("3 days free - trial", skin, "luckiestguy_font", "blue").setFontScaleCustom(1f);
		label.setAlignment(Align.center);
		row.add(label).top().padTop(15f).row();

		Label label2 = new CustomLabel("Monthly subscription", skin, "luckiestguy_font", "white").setFontScaleCustom(0.7f);
		label2.setAlignment(Align.center);
		row.add(label2).center().expandX().row();
		
		Label label3 = new CustomLabel("For "+Const.prefs.getString("sub-month-price")+"/Month", skin, "luckiestguy_font", "white").setFontScaleCustom(0.7f);
		label3.setAlignment(Align.center);
		row.add(label3).center().expandX().row();

		Label label4 = new CustomLabel("After trial end.", skin, "luckiestguy_font", "white").setFontScaleCustom(0.7f);
		label4.setAlignment(Align.center);
		row.add(label4).center().expandX().row();
		
		Label label5 = new CustomLabel("Billed monthly. Cancel anytime.", skin, "luckiestguy_font", "white").setFontScaleCustom(0.5f);
		label5.setAlignment(Align.center);
		// Last label of the row, so no row() call follows it.
		row.add(label5).center().padTop(5f).expandX();


		row.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								if(windowEventListener != null){
									windowEventListener.windowButtonClicked();
								}
							}
						})));
			}
		});
		row.align(Align.top);  
		this.add(row).align(Align.center);
		this.row();
	}
	public void addThirdButton(String texturePath, final WindowEventListener windowEventListener){
		final Table row=new Table();		
		row.setBackground(Assets.getTextureDrawable(texturePath));
		// The \n puts the price on a second line inside the same centred label; the price comes
		// from the "sub-lifetime-price" preference.
		Label label = new CustomLabel("Lifetime access\n"+"For "+Const.prefs.getString("sub-lifetime-price"), skin, "luckiestguy_font", "blue").setFontScaleCustom(1f);
		label.setAlignment(Align.center);
		row.add(label).center().row();

		row.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								if(windowEventListener != null){
									windowEventListener.windowButtonClicked();
								}
							}
						})));
			}
		});
		row.align(Align.center);     
		this.add(row).align(Align.center);
		this.row();
	}
	/**
	 * Plain, non-clickable text row at half scale, aligned to the bottom of its table and padded 5
	 * below.
	 */
	public void addLabel(String text){
		final Table row=new Table();			
		Label label = new CustomLabel(text, skin, "luckiestguy_font", "white").setFontScaleCustom(0.5f);
		label.setAlignment(Align.bottom);
		row.add(label).bottom().expand().fill();
		row.align(Align.bottom);         
		this.add(row).padBottom(5f).align(Align.center);
		this.row();
	}
	/**
	 * Unlike the other buttons, the window hides itself before calling the listener, and the
	 * listener is called without a null check, so it must be non-null.
	 */
	public void addExitButton(final WindowEventListener exitButtonListener){
		final ImageButton exitButton=new ImageButton(Assets.getTextureDrawable("ui/rate_dialog/button_exit.png"));
		exitButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				exitButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								setVisible(false);
								exitButtonListener.windowButtonClicked();
							}
						})));
			}
		});
		exitButton.align(Align.top); 
		this.add(exitButton).padLeft(50f).padTop(50f).align(Align.left);
		// Opens a new row whose cells get 350 top padding, so whatever is added next sits well
		// below the exit button.
		this.row().padTop(350f);
		this.align(Align.center);
	}
}
