/*
 * Shows the loading image for three seconds, then switches to the screen given to the constructor,
 * unless that screen is the painter screen.
 */
package com.jalbeza.app.coloring.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScreen extends AbstractScreen{

	private float loadingTime = 0f;
	private ScreenEnum nextScreen;
	
	/**
	 * The extra params are not kept.
	 */
	public LoadingScreen(ScreenEnum _whatScreen,Object ... params){
		this.nextScreen = _whatScreen;		
	}

	@Override
	protected void init() {
		stage.addActor(loadingImage);	
		loadingImage.setPosition(360f - loadingImage.getDrawable().getMinWidth()/2, 640f);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		loadingTime += delta;
		// After three seconds, a screen switch is posted on every frame until the screen changes.
		if(loadingTime > 3f)
		{
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					if(!(ScreenEnum.PAINTER_SCREEN).equals(nextScreen)){
						ScreenManager.getInstance().showScreen(nextScreen);
					}		
				}
			});
		}
	
		stage.act();
		stage.draw();
	}

}
