/*
 * Connects a remote layout archive to a RemoteInteractiveView and turns its button touches into
 * key events. loadArchive reads config.xml from the archive into a LayoutConfig, and attachView
 * supplies the view. Whichever of the two comes second fills the view with the background bitmap
 * and button list, because refreshView acts only when both are set. Presses and releases reported
 * by the view become RemoteKey objects, whose value comes from the config or else from a fallback
 * KeySource, and these reach the KeyListener.
 */
package com.valderen.remotemanager.ui;

import android.graphics.Bitmap;

import app.lib.image.request.FileStore;

import remote.keys.KeySource;
import remote.manifest.LayoutConfig;
import remote.source.PackageSource;

import java.io.ByteArrayInputStream;

public class RemoteController implements RemoteInteractiveView.ButtonListener {

    public interface KeyListener {

        void onKey(boolean pressed, RemoteKey key);
    }

    public static class RemoteKey {

        public final String name;
        public final String value;

        public RemoteKey(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }


    private KeyListener eventListener;

    /**
     * Starts as the null key source, and setFallbackLookup turns a null argument back into it, so
     * resolveValue always has a fallback to ask.
     */
    private KeySource fallbackLookup = KeySource.NullKeySource.INSTANCE;
    private LayoutConfig config;
    private PackageSource archive;
    private RemoteInteractiveView remoteView;

    public void setFallbackLookup(KeySource keyDb) {
        fallbackLookup = keyDb != null? keyDb : KeySource.NullKeySource.INSTANCE;
    }

    private RemoteKey makeKey(RemoteInteractiveView.Button b) {
        String name = b.getName();
        return new RemoteKey(name, resolveValue(name));
    }

    /**
     * Any earlier view is detached first, so its buttons are cleared and it stops calling back
     * here.
     */
    public void attachView(RemoteInteractiveView view) {
        detach();
        remoteView = view;
        if (view != null) {
            view.setShowButtons(true);
        }
        refreshView();
    }

    /**
     * Returns the config's background image entry, which renderBitmap uses as a path inside the
     * archive; null before any archive is loaded.
     */
    public String getConfigVersion() {
        return config != null ? config.getBackgroundImage() : null;
    }

    public void detach() {
        if (remoteView != null) {
            remoteView.clearButtons();
            remoteView.setButtonsListener(null);
            remoteView = null;
        }
    }

    public Bitmap renderBitmap() {
        return FileStore.fromBytes(archive.readBytes(getConfigVersion())).toBitmap();
    }

    /**
     * The layout config is asked first and the fallback only when the config gives null, so a
     * config value always hides a fallback one.
     */
    public String resolveValue(String action) {

        String value = null;
        if (config != null) {
            value = config.getKey(action);
        }

        if (value == null && fallbackLookup != null) {
            value = fallbackLookup.getKey(action);
        }

        return value;
    }


    private void refreshView() {

        if (archive != null && remoteView != null) {
            remoteView.setImageBitmap(renderBitmap());
            remoteView.setButtons(config.getButtons());
            remoteView.setButtonsListener(this);
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void loadArchive(PackageSource archive) {

        // A null archive is ignored, and the previous archive and config stay in place.
        if (archive != null) {

            this.archive = archive;
            this.config  = new LayoutConfig(new ByteArrayInputStream(archive.readBytes("config.xml")));

            refreshView();
        }
    }


    @Override
    public void onButtonReleased(RemoteInteractiveView view, RemoteInteractiveView.Button b) {

        if (eventListener != null) {
            eventListener.onKey(false, makeKey(b));
        }
    }

    @Override
    public void onButtonPressed(RemoteInteractiveView view, RemoteInteractiveView.Button b) {

        if (eventListener != null) {
            eventListener.onKey(true, makeKey(b));
        }
    }

    public void setEventListener(KeyListener listener) {
        this.eventListener = listener;
    }
}
