/*
 * Runs the coloring canvas: it loads a line-art template and a working picture as two textures,
 * lets the user fill regions, brush, erase, pick colors, undo, zoom and pan, and saves the result
 * to several kinds of files. The CPU-side pixmap held by pixmapObject is the working copy of the
 * picture, and changedTexture is rebuilt from it after each edit. Brush strokes are stamped into
 * fbo, combined with the template by a shader into frameBuffer, and copied back into the pixmap
 * when the stroke ends. The constructor loads textures and shaders, init builds frame buffers, UI
 * and input, and render does the per-frame drawing and mode checks.
 */
package com.jalbeza.app.coloring.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalbeza.app.coloring.ActorTweenAccessor;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.CustomGestureDetector;
import com.jalbeza.app.coloring.PixmapOperations;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.assets.Paths;
import com.jalbeza.app.coloring.data.BackgroundsCategories;
import com.jalbeza.app.coloring.data.BackgroundsData;
import com.jalbeza.app.coloring.data.JsonSavedData;
import com.jalbeza.app.coloring.data.OperationData;
import com.jalbeza.app.coloring.data.ScreenLocation;
import com.jalbeza.app.coloring.data.SettingsData;
import com.jalbeza.app.coloring.data.Template;
import com.jalbeza.app.coloring.events.EventException;
import com.jalbeza.app.coloring.listeners.OnSaveEventListener;
import com.jalbeza.app.coloring.rate.RateDialog;
import com.jalbeza.app.coloring.ui.BrushSizeSliderUI;
import com.jalbeza.app.coloring.ui.ColorButton;
import com.jalbeza.app.coloring.ui.CustomButtonGroup;
import com.jalbeza.app.coloring.ui.CustomDialog;
import com.jalbeza.app.coloring.ui.CustomInfoDialog;
import com.jalbeza.app.coloring.ui.HelperUI;
import com.jalbeza.app.coloring.ui.PaletteUI;
import com.jalbeza.app.coloring.ui.SettingsUI;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import aurelienribon.tweenengine.Tween;

/**
 * Screen behaviour is driven by operationData, which the tool buttons set and which render,
 * backPressed and the gesture callbacks read. The flags firstLaunch, clearTexture and
 * renderTemplateOnlyOnce schedule one-time GPU work for the next frame.
 */
public class PainterScreen extends AbstractScreen {

	/**
	 * program is used for on-screen drawing and programBrush for the fbo-to-frameBuffer pass; both
	 * sample texture0 as the picture and texture1 as the template.
	 */
	private ShaderProgram program, programBrush;
	/**
	 * Scratch target for brush strokes. It is never cleared, so stamps pile up on top of the
	 * picture, which is drawn into it once per brush session.
	 */
	FrameBuffer fbo;
	FrameBuffer frameBuffer; //rezultat naložen u texture u gpu
	FrameBuffer fboFirstLaunch; //jednokratna grafika koja služi za racunanje pixela slike
	/**
	 * Draws the final image with program under orthoCamera, so zoom and pan affect only this draw.
	 */
	private SpriteBatch mainBatch;
	SpriteBatch batch,fboBatch;//glavni batch za render (shader bojanje), batch za fbo, batch za grafiku tj sve sekvence legla, crta, boja, pravokutnik, itd..
	/**
	 * templateTexture holds the outline art and is bound to unit 1 for the shaders. changedTexture
	 * is the colored picture, and rewriteTexture replaces it after every edit.
	 */
	private Texture templateTexture,changedTexture;
	/**
	 * Camera centre captured in init before any pan or zoom. The picture is always drawn centred
	 * on it, and touch points become texture-local by subtracting this centre minus half the
	 * canvas size.
	 */
	private float cameraInitialX,cameraInitialY;
	private OperationData operationData;
	private CustomButtonGroup buttonGroupColors;
	private ButtonGroup buttonGroupTools;
	private PixmapOperations pixmapObject;
	/**
	 * Canvas size in pixels, copied from Const in init; all three frame buffers and every pixmap
	 * copy use it.
	 */
	private int width,height;
	/**
	 * True while a one-finger drag is painting. pan sets it; panStop, pinch and pinchStop clear
	 * it.
	 */
	boolean touchDown=false;
    /**
     * Current and previous stroke points in texture-local, top-down coordinates; render stamps the
     * brush between them.
     */
    Vector3 touchLocation=new Vector3(),lastTouchLocation=new Vector3();
	long startTime;
	private SettingsUI settingsWindow;
	private PaletteUI paletteWindow;
	private BrushSizeSliderUI brushSliderWindow;
	CustomGestureDetector gestureDetector;
	private Table toolsTable;
	ImageButton paintButton;
	ImageButton eraserButton;
	ImageButton toolsHideButton;
	private Pixmap uiColorBackground;
	private Texture placeForBanner;
    private boolean showPlaceForBanner = false;
	/**
	 * Set once the brush pass has drawn changedTexture into fbo. Clearing it makes the next brush
	 * frame redraw the picture under new strokes, which undo and tool switches rely on.
	 */
	private boolean renderTemplateOnlyOnce;
	/**
	 * isZooming stops painting while a pinch runs. firstLaunch makes the next frame build the
	 * pixmap. clearTexture makes the next non-brush frame rebuild the pixmap from a freshly loaded
	 * template.
	 */
	private boolean isZooming,firstLaunch,clearTexture;
	private BackgroundsData backgroundsData;
	private BackgroundsCategories backgroundsCategories;
	private FileHandle downloadedTemplate;
	private boolean loadNewBackground;
	private String textureFromGalleryPath;
    private String templateImage;

    private Template loadedTemplate;
    private JsonSavedData loadedSavedData;
	private String templatePath;
	/**
	 * Active color packed as RGBA8888. Flood fill and the brush both use it, and render compares
	 * it with the palette each frame to spot changes.
	 */
	private int pickedColorInt;
	/**
	 * Banner height converted to stage units, computed in init.
	 */
	private float bannerHeight;

	public PainterScreen(Boolean loadNewBackground,String textureFromGalleryPath,String templateImage,
                         Template loadedTemplate, JsonSavedData loadedSavedData){
		this.loadNewBackground = loadNewBackground;
		this.textureFromGalleryPath = textureFromGalleryPath;
        this.templateImage = templateImage;
        this.loadedTemplate = loadedTemplate;
        this.loadedSavedData = loadedSavedData;
		// Chooses the background record and category for this screen. A gallery-sourced picture is
		// looked up by its path; otherwise the records selected in ScreenManager are used.
		if(textureFromGalleryPath!=null){
			if(downloadedTemplate!=null) {
				backgroundsData = null;
				backgroundsCategories = ScreenManager.getInstance().getBackgroundsCategories();
			}
			else{
				backgroundsData = Assets.findBackgroundsData(textureFromGalleryPath);
				backgroundsCategories = ScreenManager.getInstance().getBackgroundsCategories();
			}
		}
		else{
			if(downloadedTemplate!=null) {
				backgroundsData = null;
				backgroundsCategories = ScreenManager.getInstance().getBackgroundsCategories();
			}
			else{
				backgroundsData = ScreenManager.getInstance().getBackgroundsData();
				backgroundsCategories = ScreenManager.getInstance().getBackgroundsCategories();
			}
		}
		// Textures must exist before init runs, because setCameraBounds there reads
		// changedTexture's size. Shaders and batches are built right after.
		loadTemplate(loadedTemplate,loadedSavedData);
		createProgramShader();
	}

	@Override
	protected void init() {
		ScreenManager.getInstance().setScreenLocation(ScreenLocation.PAINTER_SCREEN);
		Assets.initColors();
		pixmapObject = new PixmapOperations();
		// The centre is captured before any camera movement; every later touch conversion and draw
		// position is relative to it.
		cameraInitialX = orthoCamera.position.x;
		cameraInitialY = orthoCamera.position.y;
		width = Const.WIDTH;
		height = Const.HEIGHT;

		// Three canvas-sized RGBA targets. fbo collects brush stamps, frameBuffer holds the
		// shader-composed stroke result that panStop copies into the pixmap, and fboFirstLaunch
		// holds the composite used to build or rebuild the pixmap.
		fbo = new FrameBuffer(Format.RGBA8888,width,height,false);
		frameBuffer = new FrameBuffer(Format.RGBA8888, width, height, false);
		fboFirstLaunch = new FrameBuffer(Format.RGBA8888, width, height, false);
		// The shared background pixmap must exist before the palette, the brush slider and the
		// banner placeholder, since each of them takes it.
		initUIColorBackground();
		paletteWindow = new PaletteUI(stage,dialogSkin,uiColorBackground,240);
		initSaveDialog();
		// The info dialog is built only when no rate dialog is active. Otherwise infoDialog stays
		// null and showInfoDialog skips it.
		if (!showAppRater()){
			initInfoDialog();
		}
		// Built after paletteWindow because its listeners write paletteWindow.pickedColor. It also
		// sets the starting tool mode and pickedColorInt.
		initToolsTable();
		settingsWindow = new SettingsUI(stage, dialogSkin);
		brushSliderWindow = new BrushSizeSliderUI(stage,dialogSkin, uiColorBackground,240, Color.WHITE);
		placeForBanner = new Texture(uiColorBackground);

		renderTemplateOnlyOnce = false;
		isZooming=false;
		firstLaunch=true;
		clearTexture=false;
		initGestureListener();
		// The stage is added first, so touches on widgets reach it before the canvas gestures. The
		// gesture callbacks all return false, so none of them marks an event as handled.
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(gestureDetector);
		Gdx.input.setInputProcessor(multiplexer);
		// Needs toolsHideButton and toolsTable from initToolsTable and changedTexture from the
		// constructor.
		setCameraBounds();

		// Converts the banner height from screen pixels to stage units. For example, a 100-pixel
		// banner on a 2000-pixel-high screen with a stage height of 1280 gives 64 units.
		bannerHeight = (float) ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() / Gdx.graphics.getHeight() * Const.STAGEHEIGHT;

        removeNoAdsButtonIfPremium();
        // Lets the tween manager, which render updates, animate Actor properties.
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
	}

	/**
	 * Runs at init and at resume. For premium users it hides the banner placeholder and, on the
	 * render thread, removes settings button 1 and shortens the settings window.
	 */
	public void removeNoAdsButtonIfPremium(){
        if(ScreenManager.getInstance().getAndroidEventListener().isPremium()){
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if(settingsWindow != null){
                        settingsWindow.clearButton(1);
                        settingsWindow.setHeight(840);
                    }
                }
            });
            showPlaceForBanner=false;
        }
	}
	/**
	 * mainBatch and batch carry the custom shaders. fboBatch uses the default shader, so brush
	 * stamps and the banner placeholder are drawn without compositing.
	 */
	private void createProgramShader(){
		program = createShader();
		programBrush = createShaderFbo();
		mainBatch = new SpriteBatch(100,program);
		batch = new SpriteBatch(100,programBrush);
		fboBatch = new SpriteBatch();
	}

	/**
	 * The fragment shader keeps outlines black. It averages the template texel (texture1) to a
	 * gray value; at or below 0.5 it outputs opaque black, otherwise it multiplies that gray by
	 * the picture texel (texture0). For example, a white template texel gives gray 1.0 and leaves
	 * the picture color unchanged, while a gray of exactly 0.5 gives black.
	 */
	private ShaderProgram createShader(){
		ShaderProgram shader = new ShaderProgram("attribute vec4 a_position;\n" +
		                "attribute vec4 a_color;\n" +
		                "attribute vec2 a_texCoord0;\n" +
		                "uniform mat4 u_proj;\n" +
		                "uniform mat4 u_trans;\n" +
		                "uniform mat4 u_projTrans;\n" +
		                "varying vec4 v_color;\n" +
		                "varying vec2 v_texCoords;\n" +
		                "void main(){\n" +
		                "\t\tv_color = a_color;\n" +
		                "\t\tv_texCoords = a_texCoord0;\n" +
		                "\t\tgl_Position = u_projTrans * a_position;\n" +
		                "}\n"
		                ,
		                "#ifdef GL_ES\n" +
		                "precision mediump float;\n" +
		                "#endif\n" +
		                "varying vec4 v_color;\n" +
		                "varying vec2 v_texCoords;\n" +
		                "uniform sampler2D texture0;\n" +
		                "uniform sampler2D texture1;\n" +
		                "\n" +
		                "void main() {\n" +
		                "\t\tvec4 Color2 = texture2D(texture1,v_texCoords.st);\n" +
		                "\t\tvec4 Color1 = texture2D(texture0,v_texCoords.st);\n" +
		                "\t\tfloat average = (Color2.r + Color2.g + Color2.b) / 3.0;\n" +
		                "\t\tvec4 grayscale = vec4(average, average, average, 1.0);\n" +
		                "\t\t\tif(grayscale.r <= 0.5)\n" +
		                "\t\t\t\tgl_FragColor = vec4(0,0,0,1);\n" +
		                "\t\t\telse\n" +
		                "\t\t\t\tgl_FragColor = grayscale * Color1;\n" +
		                "}\n");
		// With pedantic off, setting a uniform that the shader does not declare does not throw.
		ShaderProgram.pedantic=false;
		if(shader.isCompiled() == false)
			throw new IllegalArgumentException("couldn't compile shader: "
									+ shader.getLog());
		// Sampler units are fixed once here: texture0 reads unit 0 and texture1 reads unit 1,
		// matching the bind(0) and bind(1) calls in render.
		shader.begin();
		shader.setUniformi("texture0", 0);
		shader.setUniformi("texture1", 1);
		shader.end();
		return shader;
	}

	/**
	 * Builds the same shader pair as a separate program instance for batch, which renders into
	 * frameBuffer.
	 */
	private ShaderProgram createShaderFbo(){
		ShaderProgram shader = new ShaderProgram("attribute vec4 a_position;\n" +
		                "attribute vec4 a_color;\n" +
		                "attribute vec2 a_texCoord0;\n" +
		                "uniform mat4 u_proj;\n" +
		                "uniform mat4 u_trans;\n" +
		                "uniform mat4 u_projTrans;\n" +
		                "varying vec4 v_color;\n" +
		                "varying vec2 v_texCoords;\n" +
		                "void main(){\n" +
		                "\t\tv_color = a_color;\n" +
		                "\t\tv_texCoords = a_texCoord0;\n" +
		                "\t\tgl_Position = u_projTrans * a_position;\n" +
		                "}\n"
		                ,
		                "#ifdef GL_ES\n" +
		                "precision mediump float;\n" +
		                "#endif\n" +
		                "varying vec4 v_color;\n" +
		                "varying vec2 v_texCoords;\n" +
		                "uniform sampler2D texture0;\n" +
		                "uniform sampler2D texture1;\n" +
		                "\n" +
		                "void main() {\n" +
		                "\t\tvec4 Color2 = texture2D(texture1,v_texCoords.st);\n" +
		                "\t\tvec4 Color1 = texture2D(texture0,v_texCoords.st);\n" +
		                "\t\tfloat average = (Color2.r + Color2.g + Color2.b) / 3.0;\n" +
		                "\t\tvec4 grayscale = vec4(average, average, average, 1.0);\n" +
		                "\t\t\tif(grayscale.r <= 0.5)\n" +
		                "\t\t\t\tgl_FragColor = vec4(0,0,0,1);\n" +
		                "\t\t\telse\n" +
		                "\t\t\t\tgl_FragColor = grayscale * Color1;\n" +
		                "}\n");
		ShaderProgram.pedantic=false;
		if(shader.isCompiled() == false)
			throw new IllegalArgumentException("couldn't compile shader: "
									+ shader.getLog());
		shader.begin();
		shader.setUniformi("texture0", 0);
		shader.setUniformi("texture1", 1);
		shader.end();
		return shader;
	}

	@Override
	public void render(float dt) {
        super.render(dt);
        Gdx.gl20.glClearColor(0.9f,0.9f,0.9f,1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        orthoCamera.update();
		// Advances tweens on the Assets tween manager, including those driven by the Actor
		// accessor registered in init.
		Assets.getTweenManager().update(dt);

		// Brush and eraser modes render through the frame buffers every frame; all other modes
		// draw changedTexture directly.
		if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser)){
			Gdx.gl.glClearColor(0.9f,0.9f,0.9f,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			fbo.begin();
			// Projection in canvas pixels, independent of the camera's zoom and pan.
			Matrix4 gameProj = new Matrix4();
			gameProj.setToOrtho2D(0, 0, width, height);
			fboBatch.setProjectionMatrix(gameProj);
			fboBatch.begin();
            // fbo is never cleared, so the picture goes into it only on the first brush frame;
            // later frames add stamps over what is already there.
            if (!renderTemplateOnlyOnce){
                // Drawn flipped vertically, as the fbo texture is in the next pass. Together the
                // flip flags set the final orientation, so changing one of them turns the picture
                // upside down.
                fboBatch.draw(changedTexture, 0, 0,width,height, 0, 0, changedTexture.getWidth(),
                        changedTexture.getHeight(), false, true);
                renderTemplateOnlyOnce=true;
            }

			// Stamps only while a stroke is active and no pinch is in progress.
			if (touchDown && !isZooming){
				updateTouchPosition();
				Vector2 v1 = new Vector2(lastTouchLocation.x,lastTouchLocation.y);
				Vector2 v2 = new Vector2(touchLocation.x,touchLocation.y);
				v1.sub(v2);
				// v1 points from the current touch back to the previous one, and len is the
				// segment length in canvas pixels.
				float len = v1.len();

				// stamp the brush along the segment from the last to the current touch point
				for(float i=0; i<len; i+=0.02f*brushSliderWindow.brushSize){
					// Clamping with equal bounds rescales v1 to length len-i, so stamps run from
					// the previous point toward the current one. For example, with brushSize 50
					// the step is 1.0, and a 10-pixel segment gets 10 stamps at offsets 10 down to
					// 1. A zero-length segment draws nothing.
					v1.clamp(len-i, len-i);
					// Subtracting half the brush size centres each stamp on its point.
					fboBatch.draw(brushSliderWindow.brushTexture, touchLocation.x - brushSliderWindow.brushSize / 2 + v1.x,
							touchLocation.y - brushSliderWindow.brushSize / 2 + v1.y, brushSliderWindow.brushSize, brushSliderWindow.brushSize);
				}
				// The current point becomes the start of the next segment.
				lastTouchLocation=touchLocation;
			}

			fboBatch.end();
			fbo.end();

			//POTREBNO RADI SHADERA
			frameBuffer.begin();
            // Second pass: draws fbo's contents into frameBuffer through programBrush with the
            // template on unit 1, so outlines end up black over the strokes. panStop later copies
            // frameBuffer into the pixmap.
            batch.setProjectionMatrix(gameProj);
            batch.begin();
            templateTexture.bind(1);
            fbo.getColorBufferTexture().bind(0);
            batch.draw(fbo.getColorBufferTexture(),0,0,fbo.getWidth(),fbo.getHeight(),0,0,fbo.getWidth(),fbo.getHeight(),false,true);
            batch.end();
			frameBuffer.end();

            Gdx.gl20.glBindTexture(0, 0);
            Gdx.gl20.glBindTexture(1, 0);

            // Shows the composed frameBuffer under the zoomable camera, centred on the initial
            // camera position.
            mainBatch.setProjectionMatrix(orthoCamera.combined);
            mainBatch.begin();
            templateTexture.bind(1);
            frameBuffer.getColorBufferTexture().bind(0);
            mainBatch.draw(frameBuffer.getColorBufferTexture(),cameraInitialX-frameBuffer.getWidth()/2.0f,cameraInitialY-frameBuffer.getHeight()/2.0f,
                    frameBuffer.getWidth(),frameBuffer.getHeight(),0,0,frameBuffer.getWidth(),frameBuffer.getHeight(),false,false);
            mainBatch.end();

            Gdx.gl20.glBindTexture(0, 0);
            Gdx.gl20.glBindTexture(1, 0);
		}

		else{
			// Cleared outside brush mode, so the next brush session starts from the current
			// changedTexture.
			renderTemplateOnlyOnce =false;
			// On the first frame, or after clearTemplate, changedTexture is composed with the
			// template into fboFirstLaunch.
			if (firstLaunch || clearTexture){
				Gdx.gl.glClearColor(0.9f,0.9f,0.9f,1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				fboFirstLaunch.begin();
				Matrix4 gameProj = new Matrix4();
				gameProj.setToOrtho2D(0, 0, width, height);
				batch.setProjectionMatrix(gameProj);
				batch.begin();
				templateTexture.bind(1);
				changedTexture.bind(0);
				batch.draw(changedTexture,0,0,width,height,0,0,changedTexture.getWidth(),
						changedTexture.getHeight(),false,true);
				batch.end();
				fboFirstLaunch.end();
				// After a clear, setNewPixmap is called while fboFirstLaunch is bound, and
				// changedTexture is then rebuilt from the pixmap. On the first launch the same
				// happens later in this frame through createPixmap.
				if (clearTexture){
					fboFirstLaunch.bind();
					pixmapObject.setNewPixmap(0,0,width,height);
					FrameBuffer.unbind();
					rewriteTexture(null);
				}
				clearTexture=false;
			}

			mainBatch.setProjectionMatrix(orthoCamera.combined);
			mainBatch.begin();
			templateTexture.bind(1);
			changedTexture.bind(0);
            // Filtering is set every frame because rewriteTexture creates textures without it.
            changedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mainBatch.draw(changedTexture,cameraInitialX-width/2.0f,cameraInitialY-height/2.0f,width,height);
			mainBatch.end();

			Gdx.gl20.glBindTexture(0, 0);
            Gdx.gl20.glBindTexture(1, 0);
		}

		// SettingsUI signals through returnInfo. A value of 1 switches back to the paint tool and
		// is reset, so it acts only once.
		if (operationData.equals(OperationData.Settings)) {
			if (settingsWindow.returnInfo==1) {
				paintButton.setChecked(true);
				settingsWindow.returnInfo=0;
			}
		}
        else if (operationData.equals(OperationData.Palette)){
			// Comparing packed colors applies a palette change only once: the checked color button
			// and Assets get the new color, then the cached value is updated.
			if (pickedColorInt != Color.rgba8888(paletteWindow.pickedColor)){
				Assets.updateColor(buttonGroupColors.getCheckedButton().getButtonIndex(),paletteWindow.pickedColor);
				buttonGroupColors.getCheckedButton().setColorDot(paletteWindow.pickedColor);

				pickedColorInt = Color.rgba8888(paletteWindow.pickedColor);
			}
		}
        // Runs every frame, so when no tool is checked the paint tool is checked again, which sets
        // operationData to Paint.
        butttonGroupToolsCheck();

		if (Gdx.input.isKeyJustPressed(Keys.BACK)){
			backPressed();
		}

		// Runs after this frame's fboFirstLaunch pass, so createPixmap is called while that
		// freshly filled buffer is bound. The loading progress bar and the one-time info dialog
		// follow.
		if (firstLaunch){
			fboFirstLaunch.bind();
			pixmapObject.createPixmap();
			firstLaunch=false;
			FrameBuffer.unbind();
			rewriteTexture(null);
            ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false,"Please wait...");
			showInfoDialog();
		}

        // The UI stage is drawn after the canvas so it sits on top; stageColoring is only acted on
        // here, not drawn.
        stage.act(dt);
        stageColoring.act(dt);
        stage.draw();

		// Covers the strip at the top where the banner sits, 15 units taller than the banner, in
		// stage-camera coordinates.
		if (showPlaceForBanner){
            fboBatch.setProjectionMatrix(camera.combined);
			fboBatch.begin();
			fboBatch.draw(placeForBanner,0,Const.STAGEHEIGHT-bannerHeight-15,Const.STAGEWIDTH,bannerHeight+15);
			fboBatch.end();
		}

        checkBannerView();
	}

	/**
	 * Turns the placeholder on once the user is not premium, the device is online, the first frame
	 * is done and the banner is taller than 50 pixels. It stays on until
	 * removeNoAdsButtonIfPremium clears it.
	 */
	private void checkBannerView(){
        if (!ScreenManager.getInstance().getAndroidEventListener().isPremium() &&
                ScreenManager.getInstance().getAndroidEventListener().isNetAvailable() &&
                !firstLaunch){

            if (!showPlaceForBanner){
                if(ScreenManager.getInstance().getAndroidEventListener().getBannerHeight() > 50)
                    showPlaceForBanner = true;
            }

        }
	}

	/**
	 * The Back key closes the open tool window and unchecks the tools, so render falls back to
	 * Paint. In brush modes it also slides the slider back. In any other mode it toggles the exit
	 * dialog.
	 */
	private void backPressed(){
        if (operationData.equals(OperationData.Settings)){
            settingsWindow.setVisibleSettingsUi(false);
            buttonGroupTools.uncheckAll();
        }
        else if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser)){
            brushSliderWindow.setVisibleBrushWindowUi(false);
			brushSliderWindow.moveTo(0,toolsTable.getHeight(),0.6f);
            buttonGroupTools.uncheckAll();
        }
        else if (operationData.equals(OperationData.Palette)){
            paletteWindow.setVisiblePaletteUi(false);
            buttonGroupTools.uncheckAll();
        }
        else{
            if (dialog.isVisible()){
                hideDialog();
            } else {
                dialog.show(stage);
                dialog.setVisible(true);
            }
        }
    }

	/**
	 * buttonGroupTools allows zero checked buttons, and this check restores Paint as the default
	 * tool.
	 */
	private void butttonGroupToolsCheck(){
		if (buttonGroupTools.getChecked()==null)
			paintButton.setChecked(true);
	}

	/**
	 * Commits a finished stroke. setNewPixmap is called over the whole canvas while frameBuffer,
	 * which holds the shader-composed result, is bound, and changedTexture is rebuilt from the
	 * pixmap.
	 */
	private void updatePixmap(){
		if (frameBuffer!=null){
			frameBuffer.bind();
			pixmapObject.setNewPixmap(0,0,width,height);
			rewriteTexture(null);
			FrameBuffer.unbind();
		}
	}

	/**
	 * Converts the live pointer to texture-local, top-down pixel coordinates: unproject through
	 * the coloring viewport, subtract the picture's bottom-left corner, then flip y. For example,
	 * with viewport height 1280, a point 100 units above the picture's bottom becomes row 1179.
	 * The position is left unchanged while zooming.
	 */
	private void updateTouchPosition(){
        Vector3 helper = new Vector3(Gdx.input.getX(), Gdx.input.getY(),0);
        stageColoring.getViewport().unproject(helper);

		if (!isZooming){
			helper.x -= cameraInitialX-width/2.0f;
			helper.y -=cameraInitialY-height/2.0f;
			helper.y = orthoCamera.viewportHeight-1-helper.y;
			touchLocation = new Vector3(helper.x, helper.y, 0);
		}
	}

	@Override
	public void dispose() {
		// Releases every GPU and pixmap resource this screen creates. The last call reaches the
		// toolbar background texture through the table's drawable, because no field holds it.
		super.dispose();
		mainBatch.dispose();
		program.dispose();
		templateTexture.dispose();
		changedTexture.dispose();
		pixmapObject.dispose();
		uiColorBackground.dispose();
		settingsWindow.dispose();
		brushSliderWindow.dispose();
		paletteWindow.dispose();
		fboBatch.dispose();
		batch.dispose();
		fbo.dispose();
		frameBuffer.dispose();
		fboFirstLaunch.dispose();
		programBrush.dispose();
		placeForBanner.dispose();
		((TextureRegionDrawable) toolsTable.getBackground()).getRegion().getTexture().dispose();
	}

	/**
	 * Disposes the old texture before replacing it. A non-null path loads an external file; null
	 * uploads the current pixmap, which is how every edit becomes visible. The new texture keeps
	 * default filtering until render sets Linear.
	 */
	private void rewriteTexture(String absolutePath){
		if(changedTexture!=null) {
			changedTexture.dispose();
		}
        if (absolutePath != null) {
            changedTexture = new Texture(Gdx.files.external(absolutePath));
        }else{
            changedTexture = new Texture(pixmapObject.getPixmap());
        }
	}

	/**
	 * Picks the template and picture textures. A gallery file that exists pairs the template image
	 * with that file; saved data with both paths pairs templatePath with the saved work; otherwise
	 * both start from the bare template. If the gallery file fails to load, both fall back to the
	 * template image and the exception is posted on the EventBus.
	 */
	private void loadTemplate(Template template,JsonSavedData savedData){
		if (template != null && template.getTemplatePath() != null)
			templatePath = template.getTemplatePath();
		if (textureFromGalleryPath != null && isBackgroundFileExists(textureFromGalleryPath)) {
			try{
                templateTexture = new Texture(Gdx.files.external(templateImage));
                changedTexture = new Texture(Gdx.files.external(textureFromGalleryPath));
            }
			catch (RuntimeException e) {
                templateTexture = new Texture(Gdx.files.external(templateImage));
                changedTexture = new Texture(Gdx.files.external(templateImage));
                EventBus.getDefault().post(new EventException(e));
            }
        }
		else if (savedData!=null && savedData.getTemplatePath()!=null && savedData.getSavedWorkPath()!=null){
            // The template is read from templatePath, which was taken from template above, not
            // from savedData.
            templateTexture = new Texture(Gdx.files.external(templatePath));
            changedTexture = new Texture(Gdx.files.external(savedData.getSavedWorkPath()));
        }else {
			templateTexture = new Texture(Gdx.files.external(templatePath));
			changedTexture = new Texture(Gdx.files.external(templatePath));
		}

		templateTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		changedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Maps the background category to its asset table and loads the entry for backgroundsData; an
	 * unknown category falls back to a fixed asset.
	 */
	private void loadProperBackground(){
		if(downloadedTemplate!=null) {
            getProperBackground(downloadedTemplate.path(), null);
		} else {
			switch(backgroundsCategories) {
				case Backgrounds_Hearts:
					getProperBackground(Assets.heartsItems.get(backgroundsData),backgroundsData);
					break;

				case Backgrounds_Mandala:
					getProperBackground(Assets.mandalaItems.get(backgroundsData),backgroundsData);
					break;

				case Backgrounds_Animals:
					getProperBackground(Assets.animalItems.get(backgroundsData),backgroundsData);
					break;

				case Backgrounds_Floral:
					getProperBackground(Assets.floralItems.get(backgroundsData),backgroundsData);
					break;

				case Backgrounds_Abstract:
					getProperBackground(Assets.abstractItems.get(backgroundsData),backgroundsData);
					break;

				case Backgrounds_Others:
					getProperBackground(Assets.otherItems.get(backgroundsData),backgroundsData);
					break;

				default:
					getProperBackground("animals/butterfly.png",backgroundsData);
					break;
			}
		}
	}

	/**
	 * Loads a template and picture pair, trying in order: an external template with a gallery
	 * picture, an internal template with a gallery picture, an external template with a saved work
	 * named after downloadedTemplate, an internal template with a saved work named after
	 * backgroundsData, and finally the template alone. Each failed picture load falls back to the
	 * template and posts the exception.
	 */
	private void getProperBackground(String path,BackgroundsData backgroundsData){
        templatePath = path;
        if (backgroundsData==null && isBackgroundFileExists(path) && textureFromGalleryPath!=null && isBackgroundFileExists(textureFromGalleryPath)){
            try{
                templateTexture = new Texture(Gdx.files.external(path));
                changedTexture = new Texture(Gdx.files.external(textureFromGalleryPath));
            }catch (RuntimeException e){
                templateTexture = new Texture(Gdx.files.external(path));
                changedTexture = new Texture(Gdx.files.external(path));
                EventBus.getDefault().post(new EventException(e));
            }

        }else if(textureFromGalleryPath!=null && isBackgroundFileExists(textureFromGalleryPath)) {
            try{
            templateTexture = new Texture(Gdx.files.internal(path));
            changedTexture = new Texture(Gdx.files.external(textureFromGalleryPath));
            }catch (RuntimeException e){
                templateTexture = new Texture(Gdx.files.internal(path));
                changedTexture = new Texture(Gdx.files.internal(path));
                EventBus.getDefault().post(new EventException(e));
            }
        }
		else if (backgroundsData==null && isBackgroundFileExists(path)){
            // When loadNewBackground is set, the saved work is ignored and the picture starts from
            // the template.
            if(!loadNewBackground) {
                try{
                    templateTexture = new Texture(Gdx.files.external(path));
                    changedTexture = new Texture(Gdx.files.external("/Coloring/savedWorks/" + downloadedTemplate.nameWithoutExtension() + ".png"));
                }catch (RuntimeException e){
                    templateTexture = new Texture(Gdx.files.external(path));
                    changedTexture = new Texture(Gdx.files.external(path));
                    EventBus.getDefault().post(new EventException(e));
                }
            }else{
                templateTexture = new Texture(Gdx.files.external(path));
                changedTexture = new Texture(Gdx.files.external(path));
            }
        }
        else if (isBackgroundFileExists("/Coloring/savedWorks/" + backgroundsData + ".png") && !loadNewBackground){
            try{
                templateTexture = new Texture(Gdx.files.internal(path));
                changedTexture = new Texture(Gdx.files.external("/Coloring/savedWorks/" + backgroundsData + ".png"));
            }catch (RuntimeException e){
                templateTexture = new Texture(Gdx.files.internal(path));
                changedTexture = new Texture(Gdx.files.internal(path));
                EventBus.getDefault().post(new EventException(e));
            }
        }
        else {
            templateTexture = new Texture(Gdx.files.internal(path));
            changedTexture = new Texture(Gdx.files.internal(path));
        }

        templateTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        changedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

	/**
	 * Sets how far the camera may move. Horizontally it allows the picture width plus a 10-unit
	 * margin on each side. The bottom extends by the toolbar height times zoom, so the canvas can
	 * scroll clear of the toolbar, and the top extends by the placeholder height times zoom when a
	 * banner is visible. For example, with texture width 720, cameraInitialX 360, zoom 0.5 and a
	 * 240-unit toolbar, x runs from -10 to 730 and the bottom is -120.
	 */
	private void setCameraBounds() {
		if(toolsHideButton.isChecked()){
            if (!ScreenManager.getInstance().getAndroidEventListener().isBannerVisible()){
                orthoCamera.setWorldBounds((int)(cameraInitialX-changedTexture.getWidth() / 2.0f)-10, -10,
						(int)(cameraInitialX+changedTexture.getWidth() / 2.0f)+10, changedTexture.getHeight()+10);

            } else {
                orthoCamera.setWorldBounds((int)(cameraInitialX-changedTexture.getWidth() / 2.0f)-10, -10,
						(int)(cameraInitialX+changedTexture.getWidth() / 2.0f)+10, (int)(changedTexture.getHeight()+20+placeForBanner.getHeight()*orthoCamera.zoom));

            }
			orthoCamera.setWorldBounds(-(int)(360*orthoCamera.zoom), -(int)(640*orthoCamera.zoom), (int)(720+360*orthoCamera.zoom), (int)(1280+640*orthoCamera.zoom));
		}
		else{
            if (!ScreenManager.getInstance().getAndroidEventListener().isBannerVisible()){
                orthoCamera.setWorldBounds((int) (cameraInitialX - changedTexture.getWidth() / 2.0f)-10, -(int)(toolsTable.getHeight()*orthoCamera.zoom),
                        (int) (cameraInitialX + changedTexture.getWidth() / 2.0f)+10, changedTexture.getHeight()+10);
            } else {
                orthoCamera.setWorldBounds((int) (cameraInitialX - changedTexture.getWidth() / 2.0f)-10, -(int)(toolsTable.getHeight()*orthoCamera.zoom),
                        (int) (cameraInitialX + changedTexture.getWidth() / 2.0f)+10, (int)(changedTexture.getHeight()+20+placeForBanner.getHeight()*orthoCamera.zoom));
            }
		}
	}

	/**
	 * The gesture callbacks share the screen's mode and stroke flags, and each returns false, so
	 * no gesture is marked as handled.
	 */
	private void initGestureListener(){
		gestureDetector = new CustomGestureDetector(new GestureListener() {

            // Pointers and zoom captured at the start of the current pinch, used to tell a new
            // pinch from a continuing one.
            private Vector2 oldInitialFirstPointer = null, oldInitialSecondPointer = null;
            private float oldScale;

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                // Unprojected, then converted to texture-local, top-down coordinates as in
                // updateTouchPosition.
                Vector3 cameraPointBefore = new Vector3(x, y, 0);
                stageColoring.getViewport().unproject(cameraPointBefore);

                isZooming = false;
                // Only the first finger starts a stroke. It refreshes the brush texture color
                // (white for the eraser) and seeds lastTouchLocation, so the first segment starts
                // where the finger landed.
                if(pointer == 0){

                    cameraPointBefore.x -= cameraInitialX - width / 2.0f ;
                    cameraPointBefore.y -= cameraInitialY - height / 2.0f;
                    cameraPointBefore.y = orthoCamera.viewportHeight - cameraPointBefore.y;

                    if (operationData.equals(OperationData.Brush)) {
						brushSliderWindow.updateBrushColorTexture(new Color(pickedColorInt));
						lastTouchLocation = new Vector3(cameraPointBefore.x,cameraPointBefore.y, 0);
					}
					else if(operationData.equals(OperationData.Eraser)) {
						brushSliderWindow.updateBrushColorTexture(Color.WHITE);
						lastTouchLocation = new Vector3(cameraPointBefore.x,cameraPointBefore.y, 0);
					}

                }

                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
				startTime = System.nanoTime();
                // Double taps are ignored. helper keeps orthoCamera world coordinates for hit
                // tests against the tool windows, while cameraPointBefore becomes texture-local.
                if (count < 2){
                    Vector3 cameraPointBefore = new Vector3(x, y, 0);
                    Vector3 helper = new Vector3(x, y, 0);
                    stageColoring.getViewport().unproject(cameraPointBefore);
                    orthoCamera.unproject(helper);

                    cameraPointBefore.x -= cameraInitialX - width / 2.0f ;
                    cameraPointBefore.y -= cameraInitialY - height / 2.0f;
                    cameraPointBefore.y = orthoCamera.viewportHeight - cameraPointBefore.y;
					if (operationData.equals(OperationData.Paint)) {

						// Fills the region under the tap with the active color, then uploads the
						// pixmap.
						pixmapObject.floodFill(cameraPointBefore.x, cameraPointBefore.y,pickedColorInt);
						rewriteTexture(null);
					}else if(operationData.equals(OperationData.ColorPicker)) {

						Color pickedColor = new Color(pixmapObject.getPixelColor((int) cameraPointBefore.x, (int) cameraPointBefore.y));

						// A picked pure black is stored as a near-black blue, so the chosen color
						// never equals Color.BLACK. The color then goes into the checked button
						// and Assets, and the paint tool is selected.
						if (pickedColor.equals(Color.BLACK))
							pickedColor = new Color(0, 0, 0.039f, 1);

						buttonGroupColors.getCheckedButton().setColorDot(pickedColor);
						Assets.updateColor(buttonGroupColors.getCheckedButton().getButtonIndex(),pickedColor);
						pickedColorInt = Color.rgba8888(buttonGroupColors.getCheckedButton().getColorValue());
						paintButton.setChecked(true);
					}else if(operationData.equals(OperationData.Palette)) {
						// Taps with a world y above the toolbar height plus 700 close the palette
						// and uncheck the tools.
						if (helper.y > toolsTable.getHeight() + 700 ){
							paletteWindow.setVisiblePaletteUi(false);
							buttonGroupTools.uncheckAll();
						}
					}else if (operationData.equals(OperationData.Settings)){
						// Taps outside the settings window, horizontally or vertically, close it;
						// if both checks fire, the second only repeats the same close.
						if (helper.x < settingsWindow.getX() || helper.x > settingsWindow.getX()+settingsWindow.getWidth()){
							settingsWindow.setVisibleSettingsUi(false);
							buttonGroupTools.uncheckAll();
						}
						if (helper.y < settingsWindow.getY() || helper.y > settingsWindow.getY()+settingsWindow.getHeight()){
							settingsWindow.setVisibleSettingsUi(false);
							buttonGroupTools.uncheckAll();
						}
					}

                }

                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                Vector3 helper = new Vector3(x,y,0);
                stageColoring.getViewport().unproject(helper);
				helper.x -= cameraInitialX-width/2.0f;
				helper.y -=  cameraInitialY-height/2.0f;
                helper.y = orthoCamera.viewportHeight-1-helper.y;

				// In paint mode, after the first frame, a drag pans the camera, scaled by aspect
				// ratio and three times the zoom. For example, with a 720x1280 viewport at zoom
				// 0.5, a 10-pixel drag gives 0.5625*1.5*10 = 8.44, truncated to 8 units. Bounds
				// are refreshed first so translateSafe uses the current zoom.
				if (operationData.equals(OperationData.Paint) && !firstLaunch){
					float aspectRatio = orthoCamera.viewportWidth/orthoCamera.viewportHeight;
                     setCameraBounds();
					orthoCamera.translateSafe((int)(-deltaX*aspectRatio*(orthoCamera.zoom*3.0f)), (int)(deltaY*aspectRatio*(orthoCamera.zoom*3.0f)));
				}
				else if (!isZooming){
					// Other modes treat the drag as a stroke, though render stamps only in brush
					// or eraser mode.
					touchDown = true;

				}
                return false;
            }

			@Override
			public boolean longPress(float x, float y) {
				return false;
			}

			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				return false;
			}

			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				// Ends the stroke and, unless a pinch interrupted it, commits brush or eraser work
				// to the pixmap.
				touchDown=false;
				if(!isZooming)
					if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser))
						updatePixmap();
				return false;
			}

			@Override
            public boolean zoom(float initialDistance, float distance) {
                // Marks a pinch so the touch and pan callbacks stop painting.
                isZooming=true;
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
				isZooming=true;
				touchDown=false;

                // A new pinch has different initial pointers, so the starting zoom is captured
                // once per pinch.
                if(!initialPointer1.equals(oldInitialFirstPointer) || !initialPointer2.equals(oldInitialSecondPointer)) {
                    oldInitialFirstPointer = initialPointer1.cpy();
                    oldInitialSecondPointer = initialPointer2.cpy();
                    oldScale = orthoCamera.zoom;
                }

                Vector3 helper= new Vector3();
                helper.x = (pointer1.x + pointer2.x)/2.0f;
                helper.y = (pointer1.y + pointer2.y)/2.0f;

                // The new zoom is the starting zoom times the initial finger distance over the
                // current distance, focused on the finger midpoint. For example, spreading from
                // 200 to 400 pixels at zoom 1.0 gives 0.5, which zooms in.
                zoomCamera(helper,oldScale * initialPointer1.dst(initialPointer2) / pointer1.dst(pointer2));
                return false;
            }

            @Override
			public void pinchStop() {
				touchDown=false;
			}

			// Keeps the world point under figureOrigin fixed: unproject it before and after the
			// zoom change, then translate the camera by the difference.
			private void zoomCamera(Vector3 figureOrigin, float newZoom){
				orthoCamera.update();

				Vector3 cameraPointBefore=new Vector3(figureOrigin);

				cameraPointBefore = orthoCamera.unproject(cameraPointBefore.cpy()).cpy();
				orthoCamera.attemptZoom(newZoom);
                // Clamps zoom to the range 0.08 to 1.0, so a request of 1.5 becomes 1.0 and 0.05
                // becomes 0.08.
                orthoCamera.attemptZoom(Math.min(1.0f,Math.max(orthoCamera.zoom,0.08f)));
				orthoCamera.update();
				Vector3 cameraPointAfter = new Vector3(figureOrigin);
				cameraPointAfter = orthoCamera.unproject(cameraPointAfter.cpy()).cpy();

				// Bounds are recomputed for the new zoom before translating, because they scale
				// with zoom.
				setCameraBounds();
				Vector3 distanceToMove = cameraPointBefore.cpy().add(cameraPointAfter.cpy().scl(-1));
				orthoCamera.translateSafe(distanceToMove.x, distanceToMove.y );

			}
		});
	}

	/**
	 * Builds the two-row toolbar, with the palette and five color buttons on the first row and the
	 * tools on the second. It then wires them into button groups that allow one color and at most
	 * one tool.
	 */
	private void initToolsTable(){
		toolsTable = new Table();
		// Each color button listener makes its color active for fill, brush and palette. It also
		// leaves eraser mode by unchecking the tools, after which render falls back to Paint.
		final ColorButton colorButton1 = new ColorButton(HelperUI.createButtonSkin(null,null),1);
		colorButton1.setColorDot(Assets.buttonColor1).setCheckedButton(true)
			.addButtonListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor)
				{
					if (colorButton1.isChecked()){
						pickedColorInt = Color.rgba8888(colorButton1.getColorValue());
						paletteWindow.pickedColor = colorButton1.getColorValue();
						if (eraserButton.isChecked())
							buttonGroupTools.uncheckAll();
					}
				}
		});

		// Seeds the active color from the first button, which starts checked.
		pickedColorInt = Color.rgba8888(colorButton1.getColorValue());

		final ColorButton colorButton2 = new ColorButton(HelperUI.createButtonSkin(null, null),2);
		colorButton2.setColorDot(Assets.buttonColor2).addButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (colorButton2.isChecked()){
					pickedColorInt = Color.rgba8888(colorButton2.getColorValue());
					paletteWindow.pickedColor = colorButton2.getColorValue();
					if (eraserButton.isChecked())
						buttonGroupTools.uncheckAll();
				}
			}
		});

		final ColorButton colorButton3 = new ColorButton(HelperUI.createButtonSkin(null, null),3);
		colorButton3.setColorDot(Assets.buttonColor3).addButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (colorButton3.isChecked()){
					pickedColorInt = Color.rgba8888(colorButton3.getColorValue());
					paletteWindow.pickedColor = colorButton3.getColorValue();
					if (eraserButton.isChecked())
						buttonGroupTools.uncheckAll();
				}
			}
		});

		final ColorButton colorButton4 = new ColorButton(HelperUI.createButtonSkin(null, null),4);
		colorButton4.setColorDot(Assets.buttonColor4).addButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (colorButton4.isChecked()){
					pickedColorInt = Color.rgba8888(colorButton4.getColorValue());
					paletteWindow.pickedColor = colorButton4.getColorValue();
					if (eraserButton.isChecked())
						buttonGroupTools.uncheckAll();
				}
			}
		});

		final ColorButton colorButton5 = new ColorButton(HelperUI.createButtonSkin(null, null),5);
		colorButton5.setColorDot(Assets.buttonColor5).addButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				if (colorButton5.isChecked()){
					pickedColorInt = Color.rgba8888(colorButton5.getColorValue());
					paletteWindow.pickedColor = colorButton5.getColorValue();
					if (eraserButton.isChecked())
						buttonGroupTools.uncheckAll();
				}
			}
		});

		// Tool listeners switch operationData. The painting tools make sure a color is checked,
		// defaulting to the first button.
		paintButton = new ImageButton(HelperUI.createButtonSkin("ui/paint_bucket.png","ui/paint_bucket_2.png"));
		paintButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (paintButton.isChecked()){
					operationData = OperationData.Paint;
					if (buttonGroupColors.getChecked() == null)
						colorButton1.setChecked(true);
				}
			}
		});

		final ImageButton colorPickerButton = new ImageButton(HelperUI.createButtonSkin("ui/colour_picker.png","ui/colour_picker_2.png"));
		colorPickerButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (colorPickerButton.isChecked()){
					operationData = OperationData.ColorPicker;
					if (buttonGroupColors.getChecked() == null)
						colorButton1.setChecked(true);
				}
			}
		});

		final ImageButton paletteButton = new ImageButton(HelperUI.createButtonSkin("ui/palette.png", "ui/palette_2.png"));
		paletteButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (paletteButton.isChecked()){

					// The palette opens on the current active color and hides the toolbar's hide
					// button while it is shown.
					paletteWindow.setVisiblePaletteUi(true);
					paletteWindow.pickedColor = new Color(pickedColorInt);
					operationData = OperationData.Palette;
					if (buttonGroupColors.getChecked() == null)
						colorButton1.setChecked(true);
					updateHideButton(false, toolsTable.getHeight());
				}
				else{
					paletteWindow.setVisiblePaletteUi(false);
					updateHideButton(true, toolsTable.getHeight());
				}
			}
		});

		final ImageButton backButton = new ImageButton(HelperUI.createButtonSkin("ui/back.png","ui/back_2.png"));

		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Undo acts as a push button: it unchecks itself at once and is kept out of the
				// tools group. A successful undo rebuilds the texture and forces the brush pass to
				// redraw the picture.
				if (backButton.isChecked()) {
					backButton.setChecked(false);
					if (pixmapObject.undoPixmap()) {
						rewriteTexture(null);
						renderTemplateOnlyOnce=false;
					}
					else {
						toast("Nothing to undo");
					}
				}
			}
		});

		final ImageButton brushButton = new ImageButton(HelperUI.createButtonSkin("ui/brush.png","ui/brush_2.png"));
		brushButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Brush and eraser show the slider above the toolbar and lift the hide button
				// above the slider. Leaving either resets the brush pass so the next session
				// redraws the picture.
				if (brushButton.isChecked()) {
					brushSliderWindow.updateBrushColorTexture(new Color(pickedColorInt));
					brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
					brushSliderWindow.setVisibleBrushWindowUi(true);
					operationData = OperationData.Brush;
					if (buttonGroupColors.getChecked() == null)
						colorButton1.setChecked(true);
					updateHideButton(true, brushSliderWindow.getY() + brushSliderWindow.getHeight());
				}
				else{
					brushSliderWindow.setVisibleBrushWindowUi(false);
					renderTemplateOnlyOnce = false;
					updateHideButton(true, toolsTable.getY() + toolsTable.getHeight());
				}
			}
		});

		eraserButton = new ImageButton(HelperUI.createButtonSkin("ui/eraser.png","ui/eraser_2.png"));
		eraserButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (eraserButton.isChecked()){
					brushSliderWindow.updateBrushColorTexture(Color.WHITE);
					brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
					brushSliderWindow.setVisibleBrushWindowUi(true);
					operationData = OperationData.Eraser;
					// The eraser paints white and unchecks the color buttons; choosing a painting
					// tool checks one again.
					buttonGroupColors.uncheckAll();
					updateHideButton(true, brushSliderWindow.getY() + brushSliderWindow.getHeight());
				}
				else{
					brushSliderWindow.setVisibleBrushWindowUi(false);
					renderTemplateOnlyOnce = false;
					updateHideButton(true, toolsTable.getY() + toolsTable.getHeight());
				}
			}
		});

		final ImageButton settingsButton = new ImageButton(HelperUI.createButtonSkin("ui/settings.png", "ui/settings_2.png"));
		settingsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Opening settings resets Assets.settingsData, so closing without a choice does
				// nothing. On close, the chosen action runs.
				if (settingsButton.isChecked()){

					settingsWindow.setVisibleSettingsUi(true);
					operationData = OperationData.Settings;
					Assets.settingsData = SettingsData.Settings;
					updateHideButton(false, toolsTable.getHeight());
				}
				else{
					settingsWindow.setVisibleSettingsUi(false);
					updateHideButton(true, toolsTable.getHeight());

					if (Assets.settingsData.equals(SettingsData.ClearAll)){
						clearTemplate();
						toast("Template cleared");
					}
					else if (Assets.settingsData.equals(SettingsData.SaveToGallery)){
						// Saving is posted so it runs on the render thread after the current input
						// event.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								saveToGallery(true,null);
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.SaveAsJPG)){
                        Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								saveWorkToPhoneGallery(new OnSaveEventListener() {
									@Override
									public void onScreenShotTaken() {
										ScreenManager.getInstance().getAndroidEventListener().addPhotoToGallery("/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringGallery.png", false, false, true);
									}

									@Override
									public void onScreenShotTaken(String path, String thumbnailPath) {

									}
								});
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.SetAsWallpaper)){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Wallpaper and share saves leave the progress bar up; the
								// callback hides it after the platform call.
								saveWorkForWallpaper(SettingsData.SetAsWallpaper,new OnSaveEventListener() {
									@Override
									public void onScreenShotTaken() {
										ScreenManager.getInstance().getAndroidEventListener().setWallpaper();
										ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Saving...");
									}

									@Override
									public void onScreenShotTaken(String path, String thumbnailPath) {

									}
								});
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.ShareFB)){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								saveWorkForWallpaper(SettingsData.ShareFB,new OnSaveEventListener() {
									@Override
									public void onScreenShotTaken() {
										ScreenManager.getInstance().getAndroidEventListener().addPhotoToGallery("/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringShare.png", false, true, false);
										ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Saving...");
									}

									@Override
									public void onScreenShotTaken(String path, String thumbnailPath) {

									}
								});
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.ShareAPhoto)){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								saveWorkForWallpaper(SettingsData.ShareAPhoto,new OnSaveEventListener() {
									@Override
									public void onScreenShotTaken() {
										ScreenManager.getInstance().getAndroidEventListener().addPhotoToGallery("/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringShare.png", true, false, false);
										ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Saving...");
									}

									@Override
									public void onScreenShotTaken(String path, String thumbnailPath) {

									}
								});
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.SharePublic)){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Only the two-argument callback is used here, and it carries the
								// image and thumbnail paths.
								saveWorkForPublicGallery(SettingsData.SharePublic,new OnSaveEventListener() {
									@Override
									public void onScreenShotTaken() {

									}

									@Override
									public void onScreenShotTaken(String path, String thumbnailPath) {
										ScreenManager.getInstance().getAndroidEventListener().shareToPublicGallery(path, thumbnailPath);
										ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false, "Saving...");
									}
								});
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.NoAds)){
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
                                // The purchase is launched only when a platform listener exists.
                                if (ScreenManager.getInstance().getAndroidEventListener() != null)
								    ScreenManager.getInstance().getAndroidEventListener().launchPurchaseFlow("no_ads_10");
							}
						});
					}
					else if (Assets.settingsData.equals(SettingsData.Contact)) {
						settingsWindow.setVisibleSettingsUi(false);
                        if (ScreenManager.getInstance().getAndroidEventListener() != null)
						    ScreenManager.getInstance().getAndroidEventListener().contactSupport();
					}
				}
			}
		});

		// Paint is the starting mode; render and the gesture callbacks read operationData from the
		// first frame on.
		operationData = OperationData.Paint;

		toolsTable.add(paletteButton).left().space(6);
		toolsTable.add(colorButton1).space(6);
		toolsTable.add(colorButton2).space(6);
		toolsTable.add(colorButton3).space(6);
		toolsTable.add(colorButton4).space(6);
		toolsTable.add(colorButton5).right().space(6);
		toolsTable.row();
		toolsTable.add(paintButton).left().space(6);
		toolsTable.add(brushButton).space(6);
		toolsTable.add(eraserButton).space(6);
		toolsTable.add(colorPickerButton).space(6);
		toolsTable.add(backButton).space(6);
		toolsTable.add(settingsButton).right().space(6);

		// The table's y before layout is captured so it can be restored when the toolbar is shown
		// again.
		final float toolsInitialPos = toolsTable.getY();
		toolsHideButton = new ImageButton(HelperUI.createButtonSkin("button_hide.png","button_show.png"));

		toolsHideButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Checked means hide. The toolbar slides down by its own height; in brush modes
				// the slider slides off screen too and the hide button drops to the bottom. Other
				// modes move nothing.
				if(toolsHideButton.isChecked()){
					if (operationData.equals(OperationData.Paint)){
						toolsTable.addAction(moveTo(0, toolsTable.getY()-toolsTable.getHeight(), 0.6f, Interpolation.fade));
						toolsHideButton.addAction(moveTo(toolsHideButton.getX(), toolsHideButton.getY()- toolsTable.getHeight(), 0.6f, Interpolation.fade));
					}else if (operationData.equals(OperationData.Eraser) || operationData.equals(OperationData.Brush)){
						toolsTable.addAction(moveTo(0, toolsTable.getY()-toolsTable.getHeight(), 0.6f, Interpolation.fade));
						brushSliderWindow.moveTo(0,-brushSliderWindow.getHeight(),0.6f);
						toolsHideButton.addAction(moveTo(toolsHideButton.getX(), 0, 0.6f, Interpolation.fade));
					}

				}
				else{
					if (operationData.equals(OperationData.Paint)){
						toolsTable.addAction(moveTo(0, toolsInitialPos, 0.6f, Interpolation.fade));
						toolsHideButton.addAction(moveTo(toolsHideButton.getX(), toolsTable.getHeight(), 0.6f, Interpolation.fade));
					}else if (operationData.equals(OperationData.Eraser) || operationData.equals(OperationData.Brush)){
						toolsTable.addAction(moveTo(0, toolsInitialPos, 0.6f, Interpolation.fade));
						brushSliderWindow.moveTo(0,toolsTable.getHeight(),0.6f);
						toolsHideButton.addAction(moveTo(toolsHideButton.getX(), toolsTable.getHeight()+brushSliderWindow.getHeight(), 0.6f, Interpolation.fade));
					}
				}
			}
		});

		container.bottom();
		container.row();
		container.add(toolsHideButton).right();
		// The toolbar row spans the full stage width and is 240 units high.
		container.row().spaceBottom(5).width(Const.STAGEWIDTH).height(240).setActorY(0);
		toolsTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(uiColorBackground))));
		container.add(toolsTable);

		buttonGroupColors = new CustomButtonGroup();
		buttonGroupColors.add(colorButton1, colorButton2, colorButton3, colorButton4, colorButton5);
		// A maximum and minimum of one keep a single color selected.
		buttonGroupColors.setMaxCheckCount(1);
		buttonGroupColors.setMinCheckCount(1);

		// Tools allow none checked, which butttonGroupToolsCheck turns back into Paint.
		// setUncheckLast makes checking a new tool uncheck the previous one.
		buttonGroupTools = new ButtonGroup<Button>(paletteButton, paintButton, brushButton, colorPickerButton, settingsButton, eraserButton);
		buttonGroupTools.setMaxCheckCount(1);
		buttonGroupTools.setMinCheckCount(0);
		buttonGroupTools.setUncheckLast(true);

	}

	/**
	 * Reloads the bare template into changedTexture (the gallery template image when the picture
	 * came from the gallery). It then flags render to rebuild the pixmap from it on the next
	 * non-brush frame.
	 */
	private void clearTemplate(){

		if (textureFromGalleryPath!=null){
			rewriteTexture(templateImage);
		}else
			rewriteTexture(templatePath);

		clearTexture=true;

	}

	/**
	 * Exit dialog. Yes saves the picture and switches screens from the save callback: a
	 * gallery-sourced picture overwrites its own file, otherwise the work goes to the saved-work
	 * folder and the backgrounds screen opens. The dialog is shown once and hidden, so backPressed
	 * can toggle its visibility.
	 */
	private void initSaveDialog() {
		dialog = new CustomDialog(" ", dialogSkin);

		dialog.text("Do you want to exit ?");
		((CustomDialog) dialog).button("Yes", new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(textureFromGalleryPath!=null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            saveToGallery(false, new OnSaveEventListener() {
                                @Override
                                public void onScreenShotTaken(String path, String thumbnailPath) {
                                }

                                @Override
                                public void onScreenShotTaken() {
                                    ScreenManager.getInstance().showScreen(ScreenEnum.GALLERY_SCREEN);
                                }
                            });
                        }
                    });
                }
                else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            saveWork(new OnSaveEventListener() {
                                @Override
                                public void onScreenShotTaken(String path, String thumbnailPath) {
                                }

                                @Override
                                public void onScreenShotTaken() {
                                    // The category is passed back so the backgrounds screen opens
                                    // on the same category.
                                    ScreenManager.getInstance().setBackgroundsCategories(backgroundsCategories);
                                    ScreenManager.getInstance().showScreen(ScreenEnum.BACKGROUNDS_SCREEN);
                                }
                            });
                        }
                    });
				}
				return false;
			}
		}).button("No", new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				dialog.setVisible(false);
				return false;
			}
		}).addDialogListener(new ClickListener(){
			@Override
			public boolean isOver(Actor actor, float x, float y) {
				dialog.setVisible(false);
				return super.isOver(actor, x, y);
			}
		});

		dialog.show(stage);
		dialog.setVisible(false);
	}

	private void initInfoDialog(){
        // Shown once on the stage and then hidden; showInfoDialog later fades it in.
        infoDialog = new CustomInfoDialog(" ", dialogSkin);


		((CustomInfoDialog) infoDialog).text("Check out new feature!\n\n" +
                "New feature: Public Gallery!\nNow you can share your paintings\nin Public Gallery.").button("OK", new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				hideInfoDialog();
				return false;
			}
		}).show(stage);
		infoDialog.setVisible(false);
	}

    /**
     * Shows the rate dialog and reports whether it is active, which decides whether init builds
     * the info dialog.
     */
    public boolean showAppRater() {
		RateDialog rateDialog = new RateDialog(false,stage);
		rateDialog.show();
        return rateDialog.isIsActive();
	}

	private void showInfoDialog(){
		// The flag is cleared after the first time, so the info dialog appears once; it fades in
		// after a 2 s delay. While the rate dialog is active no info dialog is built, and the flag
		// waits for a later opening.
		if(infoDialog != null && Const.prefs.getBoolean(Const.PrefsShowUpdate, true)) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					infoDialog.show(stage, Actions.sequence(Actions.alpha(0), Actions.delay(2), Actions.fadeIn(0.3f, Interpolation.fade)));
					infoDialog.setVisible(true);
				}
			});
            Const.prefs.putBoolean(Const.PrefsShowUpdate, false);
            Const.prefs.flush();
		}
	}

	private void initUIColorBackground(){
		// Light-blue 100x100 pixmap shared as the background of the toolbar, palette, brush slider
		// and banner placeholder. Each of them makes its own texture from it, and the pixmap is
		// disposed with the screen.
		uiColorBackground = new Pixmap(100,100, Format.RGBA8888);
		uiColorBackground.setColor(0.69020f,0.85882f,0.99608f,1);
		uiColorBackground.fill();
	}

	/**
	 * Sets visibility at once, then slides the hide button to newY over 0.2 s.
	 */
	private void updateHideButton(boolean visible, float newY){
		toolsHideButton.addAction(sequence(visible(visible),moveTo(toolsHideButton.getX(), newY,0.2f, Interpolation.fade)));
	}

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void resume() {
		super.resume();
        initGestureListener();
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(multiplexer);
        removeNoAdsButtonIfPremium();
    }

    /**
     * With fullScreen set, it writes a new timestamped file named after the template, stripping
     * the folder and a four-character extension (a path ending in cat.png gives cat). Otherwise it
     * overwrites the gallery file the picture came from. Both cases also write a 320x480 icon.
     */
    public void saveToGallery(boolean fullScreen, final OnSaveEventListener listener) {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true,"Saving to gallery..");

        final String galleryPath;
        final String savedWorkIconPath;
        String timeStamp;
        if (fullScreen) {

			String templateName;
			if(loadedTemplate!=null && loadedTemplate.getTemplatePath()!=null){
				templateName = loadedTemplate.getTemplatePath().substring(loadedTemplate.getTemplatePath().lastIndexOf("/") + 1,loadedTemplate.getTemplatePath().length() - 4);
			}else {
				templateName = textureFromGalleryPath.substring(textureFromGalleryPath.lastIndexOf("/") + 11, textureFromGalleryPath.length() - 20);
			}
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            galleryPath = Paths.Gallery + "savedWork_" + templateName + "_" + timeStamp + ".png";
            savedWorkIconPath = Paths.GalleryIcons + "savedWork_" + templateName + "_" + timeStamp + "_icon.png";
        } else {
            galleryPath = textureFromGalleryPath;
            // The icon is named after the gallery file without its four-character extension,
            // followed by _icon.png.
            savedWorkIconPath = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.galleryIcons/" + galleryPath.substring(galleryPath.lastIndexOf("/") + 1,galleryPath.length() - 4) + "_icon.png";
        }
        Pixmap smallPixmap = new Pixmap(320, 480, Pixmap.Format.RGBA8888);
        smallPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight()
                ,0,0, 320,480);
        PixmapIO.writePNG(Gdx.files.external(savedWorkIconPath), smallPixmap);
        smallPixmap.dispose();

		PixmapIO.writePNG(Gdx.files.external(galleryPath), pixmapObject.getPixmap());
        // The listener runs synchronously after both files are written.
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false,"Saving to gallery..");
        if(listener != null)
            listener.onScreenShotTaken();
    }

    /**
     * Requires loadedTemplate. It writes the picture and a thumbnail under the category folder,
     * then a JSON record of template and file paths that loadTemplate can read back through
     * JsonSavedData. Repeated saves for one template overwrite the same three files.
     */
    public void saveWork(final OnSaveEventListener listener) {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true,"Saving...");

        // Strips the folder and a four-character extension from the template path, so a path
        // ending in owl.png gives owl.
        String templateName = loadedTemplate.getTemplatePath().substring(loadedTemplate.getTemplatePath().lastIndexOf("/") + 1,loadedTemplate.getTemplatePath().length() - 4);
        final String galleryPath = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + loadedTemplate.getCategoriesData().name() + "/" + templateName + "_saved.png";
        final String savedWorkIconPath = "/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" +  loadedTemplate.getCategoriesData().name() + "/" + templateName + "_thumb.png";

        PixmapIO.writePNG(Gdx.files.external(galleryPath), pixmapObject.getPixmap());
        Assets.createThumbnail(Gdx.files.external(galleryPath), savedWorkIconPath, null);

        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false,"Saving...");
        toast("Your work was saved");

        JsonSavedData savedData = new JsonSavedData();
        savedData.setTemplate(loadedTemplate);
        savedData.setTemplatePath(templatePath);
        savedData.setThumbnailPath(savedWorkIconPath);
		savedData.setSavedWorkPath(galleryPath);
        savedData.setJsonPath("/Android/data/com.jalbeza.app.coloring/files/Coloring/.savedWork/" + loadedTemplate.getCategoriesData().name() + "/" + templateName + "_data.json");

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // Pretty-printed standard JSON, written with append false so it replaces any older record.
        String jsonText = json.prettyPrint(savedData);
        Gdx.files.external(savedData.getJsonPath()).writeString(jsonText, false);

        if(listener != null)
            listener.onScreenShotTaken();
    }

    /**
     * Writes a full-size RGB565 copy, which drops alpha, and a 320x480 thumbnail scaled from that
     * copy, both named by the current time in milliseconds. The listener is called without a null
     * check and is expected to hide the progress bar.
     */
    public void saveWorkForPublicGallery(SettingsData settings, final OnSaveEventListener listener) {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true,"Saving...");

        final String timeStamp = "" + System.currentTimeMillis();
        String filePath = "/Coloring/.public_temp/" + timeStamp + ".png";
        Pixmap newPixmap = new Pixmap(Const.WIDTH,Const.HEIGHT, Pixmap.Format.RGB565);
        newPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight()
                , 0, 0,Const.WIDTH,Const.HEIGHT);
        newPixmap.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(filePath), newPixmap);
        String fileThumbPath = "/Coloring/.public_temp/" + timeStamp + "_thumb.png";

        Pixmap smallPixmap = new Pixmap(320,480, Pixmap.Format.RGBA8888);
        smallPixmap.drawPixmap(newPixmap, 0, 0, newPixmap.getWidth(), newPixmap.getHeight()
                , 0, 0,320,480);
        smallPixmap.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(fileThumbPath), smallPixmap);
        smallPixmap.dispose();
        newPixmap.dispose();
        listener.onScreenShotTaken(filePath,fileThumbPath);
    }

    public void saveWorkForWallpaper(SettingsData settings, final OnSaveEventListener listener) {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true,"Saving...");
        // Wallpaper and the share options use different fixed files, so a share never overwrites
        // the wallpaper image.
        String path = settings.equals(SettingsData.SetAsWallpaper) ? "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringWallpaper.png" :
                "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringShare.png";
        // Scales the picture to the device screen size in pixels; the listener hides the progress
        // bar.
        Pixmap newPixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
        newPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight()
                , 0, 0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        newPixmap.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(path), newPixmap);
        newPixmap.dispose();
        toast("Your work was saved");
        if(listener != null)
            listener.onScreenShotTaken();
    }

    /**
     * Same screen-size export to a fixed gallery file, except that this method hides the progress
     * bar itself before calling the listener.
     */
    public void saveWorkToPhoneGallery(final OnSaveEventListener listener) {
        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(true,"Saving...");
        String path = "/Android/data/com.jalbeza.app.coloring/files/Coloring/wallpaper/coloringGallery.png";
        Pixmap newPixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
        newPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight()
                , 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        newPixmap.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(path), newPixmap);
        newPixmap.dispose();

        ScreenManager.getInstance().getAndroidEventListener().showProgressBar(false,"Saving...");
        if(listener != null)
            listener.onScreenShotTaken();
    }
}
