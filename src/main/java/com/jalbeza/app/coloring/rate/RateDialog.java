/*
 * Shows a one-time "rate us" dialog with five stars on a libGDX stage and persists when and how
 * often it may appear. The constructor builds every actor hidden, a darkened backdrop first and
 * the dialog group above it. show() decides from stored counters whether to reveal it, and
 * forceShow() reveals it unconditionally. Tapping a star marks that many stars and binds the
 * accept button: three stars or fewer slide open a feedback text area and post the text as
 * feedback, while four or five post the shop rating events. Every exit path ends in hide(), which
 * removes the actors and disposes the fonts, skin and texture, so each instance is single-use.
 */
package com.jalbeza.app.coloring.rate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.jalbeza.app.coloring.ActorTweenAccessor;
import com.jalbeza.app.coloring.assets.Assets;
import com.jalbeza.app.coloring.rate.events.AppRaterFeedback;
import com.jalbeza.app.coloring.rate.events.AppRaterRate;
import com.jalbeza.app.coloring.rate.events.AppRaterShow;
import com.jalbeza.app.coloring.rate.events.EventRate;
import com.jalbeza.app.coloring.rate.events.FabricEvent;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import org.greenrobot.eventbus.EventBus;

public class RateDialog {
    private static final String FONT_CALIBRI_BOLD = "ui/rate_dialog/skin/skin_data/calibri_bold.ttf";
    /**
     * Only these characters get glyphs in the three generated fonts, so any other character typed
     * into the feedback area has no glyph to draw.
     */
    private static final String POLISH_CHARACTERS = "AĄBCĆDEĘFGHIJKLŁMNŃOÓPQRSŚTUVWXYZŻŹ" +
            "aąbcćdeęfghijklłmnńoópqrsśtuvwxyzżź" +
            "1234567890" +
            ".,:;_!?\"+-*/()[]={}#%►'" +
            "äÄüÜßËë";
    /**
     * Layout uses a fixed 720 by 1280 coordinate space; the frame is centred horizontally, so its
     * left edge is at (720 - 588) / 2 = 66.
     */
    private static final int DIALOGS_WIDTH = 588;
    private static final int HEIGHT = 1280;
    private static final int WIDTH = 720;
    private static final String ICON = "ui/rate_dialog/ic_launcher.png";
    private static final String BACKGROUND_BLACK_40 = "ui/rate_dialog/background_black_40.png";
    private static final String FEEDBACK_BACKGROUND = "ui/rate_dialog/feedback_background.png";
    private static final String STAR_CHECKED = "ui/rate_dialog/star_checked.png";
    private static final String STAR_UNCHECKED = "ui/rate_dialog/star_unchecked.png";
    private static final String BUTTON_EXIT = "ui/rate_dialog/button_exit.png";
    private static final String BUTTON_THIN_ACTIVE = "ui/rate_dialog/button_thin_active.png";
    private static final String BUTTON_THIN_INACTIVE = "ui/rate_dialog/button_thin_inactive.png";
    private static final String BUTTON_THIN_NEVER = "ui/rate_dialog/button_thin_never.png";
    private static final String BUTTON_WIDE_ACTIVE = "ui/rate_dialog/button_wide_active.png";
    private static final String BUTTON_WIDE_INACTIVE = "ui/rate_dialog/button_wide_inactive.png";

    private static final String LOCALIZATION = "ui/rate_dialog/lang/lang";
    private static final String LANG_RATE_US = "rateUs";
    private static final String LANG_RATE_BUTTON_LATER = "rateButtonLater";
    private static final String LANG_RATE_BUTTON_NEVER = "rateButtonNever";
    private static final String LANG_OK = "ok";
    private static final String LANG_TYPE_YOUR_OPINION = "typeYourOpinion";

    /**
     * show() must be called this many times since the last display before the dialog can appear
     * again.
     */
    private static final int callsNumber = 2;
    /**
     * The "never" button is built only once the stored display count is greater than this, so from
     * the fifth display on.
     */
    private static final int callsNumberToNeverButton = 3;
    private static final String GRAY = "ui/rate_dialog/gray.png";
    private static final String SKIN = "ui/rate_dialog/skin/skin.json";

    private static final int iconSize = 96;
    /**
     * Static and initialised when the class loads, so the class must not be loaded before the
     * libGDX application exists.
     */
    private static Preferences prefs = Gdx.app.getPreferences("Rate");
    private static final String PREF_TIMES_OPENED = "pref_times_opened";
    private static final String PREF_DO_NOT_SHOW_AGAIN = "pref_do_not_show_again";
    private static final String PREF_TIMES_CALLED = "pref_times_called";
    private static final String PREF_LAST_OPENED_DAY = "pref_last_opened_day";
    private static final Color COLOR_GRAY = new Color(Color.valueOf("#646564"));
    private static final Color COLOR_BLUE = new Color(Color.valueOf("#14298a"));
    /**
     * Static, so shared across all instances; the shown code sets it in show() but never clears
     * it.
     */
    private static boolean isActive = false;
    private Group group;

    private boolean isFromSettings;
    /**
     * Set once the feedback area has slid open, so picking another low rating does not animate the
     * frame a second time.
     */
    private boolean isExpanded;

    private BitmapFont calibriBoldFontGray38;
    private BitmapFont calibriBoldFontWhite38;
    private BitmapFont calibriBoldFontBlue50;

    private ActorActiveBackground background;
    private ActorDialogBackground frameBackground;
    private ActorButton[] stars;
    private ActorImage textAreaBackground;
    private TextArea textArea;
    private Group buttonGroup;
    private ActorButtonWithText acceptButton;
    private Skin skin;

    public RateDialog(boolean isFromSettings, Stage stage) {
        this.isFromSettings = isFromSettings;

        group = new Group();
        group.setVisible(false);

        // Only the language part of the default locale is used, so regional variants resolve to
        // the plain language bundle.
        I18NBundle localization = I18NBundle.createBundle(Gdx.files.internal(LOCALIZATION), new Locale(Locale.getDefault().getLanguage()));
        String laterText = localization.get(LANG_RATE_BUTTON_LATER);
        String rateUsText = localization.get(LANG_RATE_US);

        // One generator yields all three fonts. The shared parameter is mutated between calls, so
        // the order matters: size 50 is set only after the two 38-size fonts exist.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_CALIBRI_BOLD));
        FreeTypeFontGenerator.FreeTypeFontParameter freeTypeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        freeTypeFontParameter.characters = POLISH_CHARACTERS;
        freeTypeFontParameter.minFilter = Texture.TextureFilter.Linear;
        freeTypeFontParameter.magFilter = Texture.TextureFilter.Linear;
        freeTypeFontParameter.size = 38;
        freeTypeFontParameter.color = COLOR_GRAY;
        calibriBoldFontGray38 = generator.generateFont(freeTypeFontParameter);
        freeTypeFontParameter.color = Color.WHITE;
        calibriBoldFontWhite38 = generator.generateFont(freeTypeFontParameter);
        freeTypeFontParameter.color = COLOR_BLUE;
        freeTypeFontParameter.size = 50;
        calibriBoldFontBlue50 = generator.generateFont(freeTypeFontParameter);
        // The generated fonts no longer need the generator, so it is released right away.
        generator.dispose();

        // A tap on the full-screen dim backdrop outside the dialog acts like "later" and closes
        // it.
        background = new ActorActiveBackground(
                BACKGROUND_BLACK_40,
                0, 0,
                WIDTH, HEIGHT,
                new ActionInterface() {
                    @Override
                    public void startAction() {
                        onLaterButton();
                    }
                });
        // Added before the group so the dialog draws on top of the backdrop and receives taps
        // first.
        stage.addActor(background);
        stage.addActor(group);

        // Vertically centred: y = 1280 / 2 - 351 / 2 = 464.5, with the frame 351 tall.
        frameBackground = new ActorDialogBackground(
                (WIDTH - DIALOGS_WIDTH) / 2,
                HEIGHT / 2f - 351 / 2f,
                DIALOGS_WIDTH,
                351,
                563,
                true
        );
        group.addActor(frameBackground);
        group.addActor(new ActorText(frameBackground.getX(), frameBackground.getTop() - 68, frameBackground.getWidth(), 50, rateUsText.toUpperCase(), calibriBoldFontBlue50, Align.center));
        // Icon is centred: 720 / 2 - 96 / 2 = 312.
        group.addActor(new ActorImage(ICON, WIDTH / 2 - iconSize / 2, frameBackground.getTop() - 174));


        // Stars sit 68 apart starting at x 198, giving x positions 198, 266, 334, 402 and 470.
        stars = new ActorButton[5];
        float starX = 198;
        for (int i = 0; i < 5; i++) {
            // Captured as final so each star's callback passes its own zero-based index to
            // check().
            final int finalI = i;
            stars[i] = new ActorButton(STAR_UNCHECKED, starX, frameBackground.getTop() - 232, new ActionInterface() {
                @Override
                public void startAction() {
                    check(finalI);
                }
            });
            group.addActor(stars[i]);
            starX += 68;
        }
        // Placed where the frame will reach after it expands by 400, and hidden until the expand
        // tween finishes.
        textAreaBackground = new ActorImage(
                GRAY,
                frameBackground.getX() + 40,
                frameBackground.getTop() - 654,
                frameBackground.getWidth() - 80,
                360
        );
        textAreaBackground.setVisible(false);
        group.addActor(textAreaBackground);

        skin = new Skin(Gdx.files.internal(SKIN));
        textArea = new TextArea("", skin);
        textArea.setBounds(
                frameBackground.getX() + 50,
                frameBackground.getTop() - 654,
                frameBackground.getWidth() - 100,
                350
        );
        textArea.setVisible(false);
        TextField.TextFieldStyle textFieldStyle = textArea.getStyle();
        textFieldStyle.font = calibriBoldFontGray38;
        textFieldStyle.fontColor = Color.GRAY;
        textFieldStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(FEEDBACK_BACKGROUND)));
        textArea.setStyle(textFieldStyle);
        // The prompt is stored as real text rather than a hint, so reading the area before the
        // user types returns the prompt string.
        textArea.setText(localization.get(LANG_TYPE_YOUR_OPINION).toUpperCase());
        // Caps the feedback at 190 characters.
        textArea.setMaxLength(190);

        // Clears the uppercase prompt when focus arrives. Typed text stays when focus leaves or
        // comes back.
        textArea.addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                super.keyboardFocusChanged(event, actor, focused);
                // Compares against the same uppercase prompt, so text the user typed is never
                // cleared even if it matches in other case.
                if (focused && textArea.getText().equals(localization.get(LANG_TYPE_YOUR_OPINION).toUpperCase()))
                    textArea.setText("");
            }
        });

        group.addActor(textArea);

        buttonGroup = new Group();
        group.addActor(buttonGroup);

        // From settings there is a single wide OK button with no later or never choice, drawn at
        // double size.
        if(isFromSettings) {
            ActorButtonWithText okButton = new ActorButtonWithText(
                    BUTTON_WIDE_INACTIVE,
                    WIDTH / 2 - Assets.getTexture(BUTTON_WIDE_INACTIVE).getWidth() / 2f, frameBackground.getY() - 30,
                    localization.get(LANG_OK).toUpperCase(),
                    calibriBoldFontWhite38,
                    new ActionInterface() {
                        // OK does nothing until a star is picked; check() then replaces this
                        // action.
                        @Override
                        public void startAction() {

                        }
                    });
            acceptButton = okButton;
            // The origin is set to the button's centre so the 2x scale grows evenly around it
            // instead of from the lower-left corner.
            okButton.setOrigin(okButton.getWidth() / 2, acceptButton.getHeight() / 2);
            okButton.setScale(2);
            buttonGroup.addActor(acceptButton);
        } else {
            // Reads the display count before show() increments it, so the layout reflects earlier
            // displays only.
            if(prefs.getInteger(PREF_TIMES_OPENED,0) > callsNumberToNeverButton) {
                ActorButtonWithText okButton = new ActorButtonWithText(
                        BUTTON_THIN_INACTIVE,
                        WIDTH / 2 - Assets.getTexture(BUTTON_THIN_INACTIVE).getWidth() / 2f, frameBackground.getY() - 30,
                        localization.get(LANG_OK).toUpperCase(),
                        calibriBoldFontWhite38,
                        new ActionInterface() {
                            @Override
                            public void startAction() {

                            }
                        });
                acceptButton = okButton;
                // Later sits to the left of the centred OK, ending 30 units before it.
                ActorButtonWithText laterButton = new ActorButtonWithText(
                        BUTTON_THIN_ACTIVE,
                        okButton.getX() - Assets.getTexture(BUTTON_THIN_ACTIVE).getWidth() - 30, frameBackground.getY() - 30,
                        localization.get(LANG_RATE_BUTTON_LATER).toUpperCase(),
                        calibriBoldFontWhite38,
                        new ActionInterface() {
                            @Override
                            public void startAction() {
                                onLaterButton();
                            }
                        });
                ActorButtonWithText neverButton = new ActorButtonWithText(
                        BUTTON_THIN_NEVER,
                        okButton.getX() + Assets.getTexture(BUTTON_THIN_NEVER).getWidth() + 30, frameBackground.getY() - 30,
                        localization.get(LANG_RATE_BUTTON_NEVER).toUpperCase(),
                        calibriBoldFontWhite38,
                        new ActionInterface() {
                            @Override
                            public void startAction() {
                                onNeverButton();
                            }
                        });
                buttonGroup.addActor(okButton);
                buttonGroup.addActor(laterButton);
                buttonGroup.addActor(neverButton);
            } else {
                // Two-button layout: OK starts 30 right of centre and later ends 30 left of
                // centre, leaving a 60-unit gap.
                ActorButtonWithText okButton = new ActorButtonWithText(
                        BUTTON_THIN_INACTIVE,
                        WIDTH / 2 + 30, frameBackground.getY() - 30,
                        localization.get(LANG_OK).toUpperCase(),
                        calibriBoldFontWhite38,
                        new ActionInterface() {
                            @Override
                            public void startAction() {

                            }
                        });
                acceptButton = okButton;
                ActorButtonWithText laterButton = new ActorButtonWithText(
                        BUTTON_THIN_ACTIVE,
                        WIDTH / 2 - Assets.getTexture(BUTTON_THIN_ACTIVE).getWidth() - 30, frameBackground.getY() - 30,
                        localization.get(LANG_RATE_BUTTON_LATER).toUpperCase(),
                        calibriBoldFontWhite38,
                        new ActionInterface() {
                            @Override
                            public void startAction() {
                                onLaterButton();
                            }
                        });
                buttonGroup.addActor(okButton);
                buttonGroup.addActor(laterButton);
            }
        }


        // The exit button is centred on the frame's top-right corner by offsetting half its width
        // and height.
        group.addActor(new ActorButton(
                BUTTON_EXIT,
                frameBackground.getRight() - Assets.getTexture(BUTTON_EXIT).getWidth() / 2f,
                frameBackground.getTop() - Assets.getTexture(BUTTON_EXIT).getHeight() / 2f,
                Assets.getTexture(BUTTON_EXIT).getWidth(),
                Assets.getTexture(BUTTON_EXIT).getHeight(),
                new ActionInterface() {
                    @Override
                    public void startAction() {
                        onLaterButton();
                    }
                }));
    }

    /**
     * Handles a star tap with a zero-based index of 0 to 4 and turns the inactive accept texture
     * into the active one for the current layout.
     */
    private void check(final int index) {
        if(isFromSettings) {
            acceptButton.setTexturePath(BUTTON_WIDE_ACTIVE);
        } else {
            acceptButton.setTexturePath(BUTTON_THIN_ACTIVE);
        }

        // Stars up to and including the index are filled; for index 2, stars 0, 1 and 2 are
        // checked and 3 and 4 unchecked, a rating of 3.
        for (int i = 0; i < 5; i++) {
            if (i > index) {
                stars[i].setTexturePath(STAR_UNCHECKED);
            } else {
                stars[i].setTexturePath(STAR_CHECKED);
            }
        }


        // Ratings of one to three stars ask for feedback instead of the shop
        if(index < 3) {
            // The action is rebound on every tap, so the last star picked decides where the rating
            // goes even after the area has expanded.
            acceptButton.setAction(new ActionInterface() {
                @Override
                public void startAction() {
                    sendRateToUs(index + 1);
                }
            });
            if (!isExpanded) {
                // Frame, buttons and group move together: the frame grows 400 down, the buttons
                // slide 400 down over one second, and the whole group rises to y 215 so the taller
                // dialog stays on screen.
                frameBackground.expandDown(400);
                Timeline.createSequence()
                        .push(Tween.set(buttonGroup, ActorTweenAccessor.POSITION_Y).target(buttonGroup.getY()))
                        .push(Tween.to(buttonGroup, ActorTweenAccessor.POSITION_Y, 1.0f).ease(TweenEquations.easeInOutQuad).target(buttonGroup.getY() - 400))
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                // The text area and its background appear only after the button
                                // slide ends, so they never show over the moving buttons.
                                textArea.setVisible(true);
                                textAreaBackground.setVisible(true);
                            }
                        })
                        .start(Assets.getTweenManager());
                Timeline.createSequence()
                        .push(Tween.set(group, ActorTweenAccessor.POSITION_Y).target(group.getY()))
                        .push(Tween.to(group, ActorTweenAccessor.POSITION_Y, 1.0f).ease(TweenEquations.easeInOutQuad).target(215))
                        .start(Assets.getTweenManager());
                isExpanded = true;
            }
        } else {
            // A rating of 4 or 5 goes to the store flow instead, without opening the feedback
            // area.
            acceptButton.setAction(new ActionInterface() {
                @Override
                public void startAction() {
                    sendRateToShop(index + 1);
                }
            });
        }
    }

    private void onLaterButton() {
        hide();
    }

    private void onNeverButton() {
        // Flushed right away so the opt-out survives even if the app is closed straight after.
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, true).flush();
        hide();
    }

    /**
     * Posts a rate event, an analytics tap and the star value on the default event bus, then
     * clears the opt-out so later rules in show() still apply.
     */
    private void sendRateToShop(int value) {
        EventBus.getDefault().post(new EventRate());
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "rate"));
        EventBus.getDefault().post(new AppRaterRate(value));
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, false).flush();
        hide();
    }

    private void sendRateToUs(int value) {
        // Sends whatever the text area holds, which is the uppercase prompt if it was never
        // focused.
        EventBus.getDefault().post(new AppRaterFeedback(value, textArea.getText()));
        prefs.putBoolean(PREF_DO_NOT_SHOW_AGAIN, false).flush();
        hide();
    }

    /**
     * Shows the dialog without checking or changing any counter or the shared active flag.
     */
    public void forceShow() {
            background.setVisible(true);
            group.setVisible(true);
    }

    /**
     * Disposes all three fonts, the skin and the feedback background. An instance cannot be shown
     * again after this; build a new one instead.
     */
    public void hide() {
        // Hiding first and then removing detaches both actors from the stage, after which the
        // resources they draw with are freed.
        background.setVisible(false);
        group.setVisible(false);
        background.remove();
        group.remove();
        calibriBoldFontBlue50.dispose();
        calibriBoldFontWhite38.dispose();
        calibriBoldFontGray38.dispose();
        skin.dispose();
        ((TextureRegionDrawable) textArea.getStyle().background).getRegion().getTexture().dispose();
    }

    /**
     * Reports the static flag, so it is true if any instance has been shown through show().
     */
    public boolean isIsActive() {
        return isActive;
    }

    public void show() {
        // isActive is static and shared by every instance. Once any dialog has shown, later
        // dialogs are hidden here without touching the counters.
        if(isActive) {
            hide();
            return;
        }
        // Only the day of the month is stored, so a later display on the same day number of
        // another month is also suppressed.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The call count is incremented and flushed on every call, including calls that end up
        // hiding the dialog.
        prefs.putInteger(PREF_TIMES_CALLED, prefs.getInteger(PREF_TIMES_CALLED, 0) + 1).flush();
        // All three must hold. For example, on the second call with no opt-out and a stored day of
        // 0, which no real day matches, the dialog appears.
        if (prefs.getInteger(PREF_TIMES_CALLED, 0) >= callsNumber
                && !prefs.getBoolean(PREF_DO_NOT_SHOW_AGAIN, false)
                && dayOfMonth != prefs.getInteger(PREF_LAST_OPENED_DAY, 0)) {
            background.setVisible(true);
            group.setVisible(true);
            isActive = true;
            // These two writes are saved by the flush at the end of the next statement.
            prefs.putInteger(PREF_TIMES_CALLED, 0);
            prefs.putInteger(PREF_LAST_OPENED_DAY, dayOfMonth);
            prefs.putInteger(PREF_TIMES_OPENED, prefs.getInteger(PREF_TIMES_OPENED, 0) + 1).flush();
            EventBus.getDefault().post(new AppRaterShow());
        } else {
            // An instance that fails the checks is torn down at once and cannot be shown later.
            hide();
        }
    }
}
