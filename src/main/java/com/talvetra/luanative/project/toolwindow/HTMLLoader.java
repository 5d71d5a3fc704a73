/*
 * Embeds a JavaFX WebView in a Swing JPanel through a JFXPanel and loads URLs into it. The
 * constructor creates the JFXPanel and queues construction of the engine and its listeners on the
 * FX thread. render stores the URL and a reload flag and then posts this object to the Swing
 * thread. run queues engine setup and then the load on the FX thread, and because runLater runs
 * tasks in order, the engine exists before the load uses it. A failed load is reported to the user
 * in a Swing error dialog parented on the panel.
 */
package com.talvetra.luanative.project.toolwindow;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HTMLLoader implements Runnable {
    /**
     * Outer Swing container returned by getPanel; the jfxPanel is added to it with no constraint,
     * which places it in the BorderLayout center.
     */
    private JPanel panel = new JPanel(new BorderLayout());
    private JFXPanel jfxPanel;
    private WebView webView;
    private WebEngine engine;
    private String htmlUrlPath;
    private boolean shoudReload;

    public HTMLLoader() {
        // Creating the JFXPanel starts the JavaFX toolkit, and that must happen before
        // createComponents calls Platform.runLater.
        jfxPanel = new JFXPanel() ;
        createComponents();
    }


    public JPanel getPanel() {
        return panel;
    }

    public void render(String urlString) {
        shoudReload = false;
        // Rendering the same URL again sets shoudReload, so the load step also calls
        // engine.reload.
        if (htmlUrlPath != null && htmlUrlPath.equals(urlString)) {
            shoudReload = true;
        }
        htmlUrlPath = urlString;
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        // Queued again before the load so that the engine is in place when the load runs; once the
        // webView exists this task returns at once.
        createRenderEngine();

        loadWithURLString(htmlUrlPath);
    }

    private void createComponents() {
        createRenderEngine();
        panel.add(jfxPanel);
    }

    private void createRenderEngine() {
        Platform.runLater(new Runnable() {
            @Override public void run() {
                if (webView != null) {
                    return;
                }
                webView = new WebView();
                engine = webView.getEngine();
                // Listeners go on the engine's load worker before any page is loaded, so the first
                // load is already observed.
                engine.getLoadWorker()
                        .workDoneProperty()
                        .addListener(
                                new ChangeListener<Number>() {
                                    @Override public void changed(ObservableValue<? extends Number> observableValue,
                                                                  Number oldValue, Number newValue) {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override public void run() {

                                            }
                                        });
                                    }
                                });
                engine.getLoadWorker()
                        .exceptionProperty()
                        .addListener(
                                new ChangeListener<Throwable>() {
                                    @Override public void changed(
                                            ObservableValue<? extends Throwable> observableValue,
                                            Throwable old,
                                            final Throwable value) {
                                        // Reacts only when the worker has reached FAILED;
                                        // JOptionPane is a Swing component, so the dialog is built
                                        // on the Swing thread and not on the FX thread.
                                        if (engine.getLoadWorker().getState() == Worker.State.FAILED) {
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override public void run() {
                                                    String errmsg;
                                                    // The message is the page location plus the
                                                    // exception's message, or "Unexpected error." when
                                                    // the new exception value is null.
                                                    if (value != null) {
                                                        errmsg = engine.getLocation()
                                                                + "\n"
                                                                + value.getMessage();
                                                    }
                                                    else {
                                                        errmsg = engine.getLocation()
                                                                + "\nUnexpected error.";
                                                    }
                                                    JOptionPane.showMessageDialog(panel,
                                                            errmsg, "Loading error...",
                                                            JOptionPane.ERROR_MESSAGE);
                                                }
                                            });
                                        }
                                    }
                                });
                Scene scene = new Scene(webView);
                jfxPanel.setScene(scene);
                // Keeps the JavaFX thread running after windows close, so later render calls can
                // still queue work on it.
                Platform.setImplicitExit(false);
            }
        });
    }

    private void loadWithURLString(String urlString) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String urlFormString = toURLForm(urlString);
                if (urlFormString == null) {
                    urlFormString = toURLForm("http://" + urlString);
                }
                engine.load(urlFormString);
                if (shoudReload) {
                    engine.reload();
                }
            }
        });
    }

    private static String toURLForm(String urlString)
    {
        try {
            return new URL(urlString).toExternalForm();
        }
        catch (MalformedURLException exception) {
            return null;
        }
    }

}
