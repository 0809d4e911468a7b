/*
 * Builds a fixed-size pop-up menu of nine clickable rows, each an icon plus a blue label, inside a
 * non-movable scene2d Window that is added to the stage hidden. A click on any row plays a short
 * fade dip and then, as the last step of that action sequence, writes the matching SettingsData
 * value into the shared static Assets.settingsData, hides the window and sets returnInfo to 1.
 * Other code learns which option was picked by reading those two values. Visibility changes go
 * through stage actions, so they take effect only when the stage next acts.
 */
package com.jalbeza.app.coloring.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.data.SettingsData;

public class SettingsUI {

	/**
	 * Stage the window is added to in the constructor; kept only as a reference.
	 */
	private Stage stage;
	private Window settingsWindow;
	/**
	 * Set to 0 by the constructor and to 1 by every row click; no shown code writes it back to 0,
	 * so it stays 1 after the first choice until a caller resets it.
	 */
	public int returnInfo;

	/**
	 * The window is built and added to the stage before returnInfo is set, so the UI exists but
	 * stays hidden until setVisibleSettingsUi(true) runs.
	 */
	public SettingsUI(Stage stage, Skin skin){
		this.stage=stage;
		initSettingsTable(skin);
		returnInfo=0;
	}

	private void initSettingsTable(Skin skin){
		// Empty title; the background texture replaces the skin's window look, and
		// setMovable(false) keeps drags from shifting it.
		settingsWindow=new Window("",skin); 
		settingsWindow.setMovable(false);
		settingsWindow.background(Assets.getTextureDrawable("ui/settings/settings_background.png"));

		final Table row1=new Table();
		ImageButton b1=new ImageButton( Assets.getTextureDrawable("ui/settings/clear_all_4.png"));
		Label l1=new Label("Clear all",skin);
		// RGBA fractions in the 0 to 1 range; all nine labels use this same colour.
		l1.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l1.setHeight(b1.getHeight());
		row1.add(b1).left();
		row1.add(l1).padLeft(20f);
		// The listener sits on the whole row table, so a click on either the icon or the label
		// counts.
		row1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Fades to half opacity over 0.12 s and back over 0.12 s, so the run() effects
				// land about 0.24 s after the click; a second click in that time adds another
				// sequence and the effects run again.
				row1.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								// The choice is stored here, and the hide on the next line is only
								// queued as an action, not applied at once.
								Assets.settingsData = SettingsData.ClearAll;
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row2=new Table();
		ImageButton b2=new ImageButton( Assets.getTextureDrawable("ui/settings/save_as_jpg.png"));
		Label l2=new Label("Save as JPG",skin);
		l2.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l2.setHeight(b1.getHeight());
		row2.add(b2).left();
		row2.add(l2).padLeft(20f);
		row2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row2.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.SaveAsJPG;
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row3=new Table();
		ImageButton b3=new ImageButton( Assets.getTextureDrawable("ui/settings/save_to_gallery.png"));
		Label l3=new Label("Save to gallery",skin);
		l3.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l3.setHeight(b1.getHeight());
		row3.add(b3).left();
		row3.add(l3).padLeft(20f);
		row3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row3.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.SaveToGallery;						
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row4=new Table();
		ImageButton b4=new ImageButton( Assets.getTextureDrawable("ui/settings/set_as_wallpaper1.png"));
		Label l4=new Label("Set as wallpaper",skin);
		l4.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l4.setHeight(b1.getHeight());
		row4.add(b4).left();
		row4.add(l4).padLeft(20f);
		row4.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row4.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.SetAsWallpaper;	
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row5=new Table();
		ImageButton b5=new ImageButton( Assets.getTextureDrawable("ui/settings/share_fb.png"));
		Label l5=new Label("Share on Facebook",skin);
		l5.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l5.setHeight(b1.getHeight());
		row5.add(b5).left();
		row5.add(l5).padLeft(20f);
		row5.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row5.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.ShareFB;	
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row6=new Table();
		ImageButton b6=new ImageButton( Assets.getTextureDrawable("ui/settings/share_a_photo.png"));
		Label l6=new Label("Share a photo",skin);
		l6.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l6.setHeight(b1.getHeight());
		row6.add(b6).left();
		row6.add(l6).padLeft(20f);
		row6.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row6.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.ShareAPhoto;		
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row7=new Table();
		ImageButton b7=new ImageButton( Assets.getTextureDrawable("ui/settings/share_public_gallery.png"));
		Label l7=new Label("Share to Public Gallery",skin);
		l7.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l7.setHeight(b1.getHeight());
		row7.add(b7).left();
		row7.add(l7).padLeft(20f);
		row7.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row7.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								Assets.settingsData = SettingsData.SharePublic;		
								setVisibleSettingsUi(false);
								returnInfo=1;
							}
						})));
			}
		});
		final Table row8=new Table();
		ImageButton b8=new ImageButton( Assets.getTextureDrawable("ui/settings/ico_no_ads.png"));
		Label l8=new Label("No ads",skin);
		l8.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l8.setHeight(b1.getHeight());
		row8.add(b8).left();
		row8.add(l8).padLeft(20f);
		row8.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row8.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								// Same three effects as the other rows in a different order; they
								// all run inside one run() call, so no reader on the stage's
								// thread sees the fields in between.
								setVisibleSettingsUi(false);
								returnInfo=1;
								Assets.settingsData = SettingsData.NoAds;
							}
						})));
			}
		});
		final Table row9=new Table();
		ImageButton b9=new ImageButton( Assets.getTextureDrawable("ui/settings/contact_01.png"));
		Label l9=new Label("Contact",skin);
		l9.setColor(new Color(0.04706f, 0f, 0.64706f, 1f));
		l9.setHeight(b9.getHeight());
		row9.add(b9).left();
		row9.add(l9).padLeft(20f);
		row9.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				row9.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
						Actions.alpha(1f, 0.12f, Interpolation.fade),Actions.run(new Runnable() {
							@Override
							public void run() {
								setVisibleSettingsUi(false);
								returnInfo=1;
								Assets.settingsData = SettingsData.Contact;
							}
						})));
			}
		});
		// Runs during construction, so creating a SettingsUI overwrites any earlier choice held in
		// the shared field.
		Assets.settingsData = SettingsData.Settings;

		// Rows are laid out top to bottom in this order, No ads first and Contact last, each row's
		// cells padded 8 on every side and left-aligned.
		settingsWindow.row().pad(8).left(); settingsWindow.add(row8);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row1);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row2);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row3);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row4);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row5);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row6);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row7);
		settingsWindow.row().pad(8).left(); settingsWindow.add(row9);

		settingsWindow.invalidate();
		// Fixed 500 by 900 size; x = 360 - 500/2 = 110, which centres the window on the vertical
		// line x = 360.
		settingsWindow .setWidth(500f);
		settingsWindow .setHeight(900f);
		settingsWindow .setX(360f-settingsWindow .getWidth()/2f); 
		settingsWindow .setY(250f);
		stage.addActor(settingsWindow);
		// Hidden directly rather than through an action, so the window never shows on its first
		// frame.
		settingsWindow .setVisible(false);		
	}
	/**
	 * Index counts the window's children and must be non-negative; an index at or past the child
	 * count is ignored. clear() removes the child's actions and listeners, and for a table its
	 * children too, so that row stops reacting to clicks.
	 */
	public void clearButton(int index){
		if(this.settingsWindow.getChildren().size>index)
			this.settingsWindow.getChildren().get(index).clear();
	}
	/**
	 * Cells, children, actions and listeners are all dropped and the window is detached from the
	 * stage, so afterwards it holds no rows.
	 */
	public void dispose(){
		settingsWindow.getCells().clear();
		settingsWindow.clearChildren();
		settingsWindow.clear();
		settingsWindow.remove();
	}
	public float getHeight(){
		return settingsWindow.getHeight(); 
	}
	public float getWidth(){
		return settingsWindow.getWidth(); 
	}
	public float getX(){
		return settingsWindow.getX(); 
	}
	public float getY(){
		return settingsWindow.getY(); 
	}
	/**
	 * Reports the current flag, which still shows the old state while a setVisibleSettingsUi
	 * action is pending.
	 */
	public boolean isSettingsUIVisible(){
		return settingsWindow.isVisible(); 
	}
	public void setHeight(float height){
		settingsWindow.setHeight(height);
	}
	/**
	 * Queues a visible action rather than calling setVisible, so the change takes effect on the
	 * next Stage.act().
	 */
	public void setVisibleSettingsUi(boolean visibleSettingsUi){	
		settingsWindow.addAction(Actions.visible(visibleSettingsUi)); 
	}
}
