/*
 * Shows a URL in a separate JavaFX window that holds a WebView. The constructor starts the JavaFX
 * toolkit and queues creation of the stage and engine on the FX thread. openBrowser stores the
 * URL, posts this object to the Swing thread, and run queues the load back on the FX thread, along
 * with showing the stage. Closing the window only hides it, and implicit exit is turned off, so
 * the same stage and engine serve every later call.
 */
package com.talvetra.luanative.project.toolwindow;

import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.SwingUtilities;

public class EmbedBrowser implements Runnable {
    private Stage primaryStage;
    private WebView webView;
    private WebEngine engine;
    private String htmlUrlPath;
    private boolean shoudReload;

    public EmbedBrowser() {
        createRenderEngine();
    }

    public void openBrowser(String urlString){
        // Opening the same URL as last time sets shoudReload, which makes the load step also call
        // engine.reload.
        shoudReload = false;
        if (htmlUrlPath != null && htmlUrlPath.equals(urlString)) {
            shoudReload = true;
        }

        htmlUrlPath = urlString;
        SwingUtilities.invokeLater(this);
        prepareToShowStage();
    }

    @Override
    public void run() {
        loadWithURLString(htmlUrlPath);
    }


    private void prepareToShowStage(){
        Platform.runLater(new Runnable() {
            @Override public void run() {
                primaryStage.show();
            }
        });
    }

    private void createRenderEngine() {

        // creating a JFXPanel starts the JavaFX toolkit
        new JFXPanel();

        Platform.runLater(new Runnable() {
            @Override public void run() {
                // A second queued setup returns here, so the view, engine and stage are built only
                // once.
                if (webView != null) {
                    return;
                }

                webView = new WebView();
                engine = webView.getEngine();
                primaryStage = new Stage();
                primaryStage.setTitle("MLN Code Coverage Summary");
                primaryStage.show();
                primaryStage.setOnCloseRequest(
                        event -> {
                            // Consuming the close request and hiding the stage keeps it and its
                            // WebView alive for the next openBrowser call.
                            event.consume();
                            primaryStage.hide();
                        });

                Scene scene = new Scene(webView);
                primaryStage.setScene(scene);

                // Without this, JavaFX would shut its thread down once the last window is hidden,
                // and later Platform.runLater tasks would never run.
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
