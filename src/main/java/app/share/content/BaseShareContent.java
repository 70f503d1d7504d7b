package app.share.content;

import com.draviria.joyride.social.share.entities.component.ShareableComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.share.SharePlatform;
import app.share.ShareType;
import app.share.content.component.CaptionComponent;
import app.share.content.component.FileComponent;
import app.share.content.component.TextComponent;
import app.share.content.component.VideoComponent;

/**
 * Holds a share as an ordered list of components. Each getter returns the first component of its
 * type, so add order decides which one wins when a type repeats.
 */
public class BaseShareContent {

    /**
     * Stays null until the first addComponent call. The getters iterate it directly.
     */
    public List<ShareableComponent> components = null;
    public ShareType contentType;

    public String getTitle(SharePlatform platform){
        for (ShareableComponent component : components) {
            if(component instanceof TextComponent) {
                // TextComponent returns its String field here, so the cast holds.
                return (String) component.itemForSharingItemArray(platform, contentType);
            }
        }
        return null;
    }

    public void setTitle(String title){

    }

    public String getCaption(SharePlatform platform){
        for (ShareableComponent component : components) {
            if(component instanceof CaptionComponent) {
                return (String) component.itemForSharingItemArray(platform, contentType);
            }
        }
        return null;
    }

    public boolean hasFile(){
        for (ShareableComponent component : components) {
            if(component instanceof FileComponent) {
                return true;
            }
        }
        return  false;
    }

    public boolean hasVideo(){
        for (ShareableComponent component : components) {
            if(component instanceof VideoComponent) {
                return true;
            }
        }
        return  false;
    }

    /**
     * Only a FileComponent is consulted. A VideoComponent's file comes from getVideoFile instead,
     * and hasFile is false for video-only content.
     */
    public Object getData(){
        for (ShareableComponent component : components) {
            if(component instanceof FileComponent) {
                return component.dataToShare();
            }
        }
        return null;
    }

    public File getVideoFile() {
        for (ShareableComponent component : components) {
            if(component instanceof VideoComponent) {
                return component.getVideoURL();
            }
        }
        return null;
    }

    public void addComponent(ShareableComponent component){
        // Created lazily on the first add. Insertion order is kept.
        if(components == null) components = new ArrayList<>();
        components.add(component);
    }
}
