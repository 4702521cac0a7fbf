/*
 * Pools 110 sprites for layered pictures, split into groups of MAX_MIN consecutive slots, one
 * group per picture index, giving 22 groups. getNext hands out a slot for a picture and part
 * index, and the group methods then move, fade, scale, mirror, position or free only the visible
 * slots of that group. openWithMoveText and closeWithMoveText start and reset animation on talking
 * parts by matching their tag against the speaker name. The group methods catch and print their
 * exceptions, so an out-of-range picture index or a call after dispose leaves the slots untouched
 * from the failing slot onward.
 */
package game.canvas;

import android.text.TextUtils;
import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import main.rbrs.OBitmap;

public class CMovePic {
    public int showCount = 0;

    /**
     * Slots per picture group; the slot formula lihuiIndex * MAX_MIN + index and the z formula
     * both depend on it.
     */
    public int MAX_MIN = 5;

    public XSprite[] parts;

    public CMovePic(XViewport viewport) {
        parts = new XSprite[110];

        for (int i = 0; i < parts.length; i++) {
            parts[i] = new XSprite(XBitmap.CBitmap(1, 1), viewport);
            parts[i].opacity = 1;
            // z = group + 1 + part, so groups overlap: slot 7 (group 1, part 2) and slot 3 (group
            // 0, part 3) both get z 4.
            parts[i].setZ(i / MAX_MIN + 1 + i % MAX_MIN);
            parts[i].visible = false;
        }
    }

    public XSprite getNext(int lihuiIndex, int index) {
        // A part index outside the picture's group, or a slot past the last group, gives null.
        if (index >= 0 && index < MAX_MIN && lihuiIndex * MAX_MIN + index < parts.length) {
            // Example: picture 2, part 3 maps to slot 13; picture 21, part 4 maps to slot 109, the
            // last one.
            return parts[lihuiIndex * MAX_MIN + index];
        }
        return null;
    }

    /**
     * Counts visible slots across all groups, not for one picture.
     */
    public int getStatus() {
        int size = 0;
        try {
            for (XSprite s : parts) {
                if (s.visible) {
                    size++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    public void openWithMoveText(String nameTalking) {
        try {
            for (int i = 0; i < parts.length; i++) {
                // Only visible parts with gifType 2 count as talking animations; their tag holds a
                // name as a String, and a null or empty tag matches every speaker.
                if (parts[i].visible && parts[i].gifType == 2) {
                    String name = (String) parts[i].tag;
                    if ((TextUtils.isEmpty(name) || name.equals(nameTalking)) && !parts[i].gifPlay) {
                        if (XVal.DEBUG)
                            Log.d(XVal.TAG, "开");
                        // Parts already playing are skipped, so their animation is not restarted.
                        parts[i].gifPlay = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeWithMoveText(String nameTalking) {
        try {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].visible && parts[i].gifType == 2) {
                    String name = (String) parts[i].tag;
                    if ((TextUtils.isEmpty(name) || name.equals(nameTalking)) && parts[i].gifPlay) {
                        if (XVal.DEBUG)
                            Log.d(XVal.TAG, "关");
                        // Only parts that are playing get reset; stopped ones are left alone.
                        parts[i].resetGifPlay();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the animation and hides the group's slots; the sprites stay in the pool for getNext to
     * hand out again.
     */
    public void disposeOne(int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].disposeGif();
                    parts[i].visible = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hidden slots are skipped here and in the methods below, so only parts in use are changed.
     */
    public void fadeTo(float fade, int time, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].fadeTo(fade, time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void slideTo(int x, int y, int time, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].slideTo(x, y, time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scaleTo(float zoomx, float zoomy, int time, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].scaleTo(zoomx, zoomy, time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置是否镜像
    public void setMirror(boolean mirror, int lihuiIndex, XSprite sprite_parts) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].mirror = mirror;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addBitmaps(int lihuiIndex, XSprite sprite) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    // Each frame in changeBitmaps is replaced by the result of OBitmap.addBitmap
                    // with the given sprite's width.
                    int len = parts[i].changeBitmaps.length;
                    for (int j = 0; j < len; j++) {
                        parts[i].changeBitmaps[j] = OBitmap.addBitmap(parts[i].changeBitmaps[j],sprite.width);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置透明度
    public void setOpacity(float opacity, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].opacity = opacity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPos(int x, int y, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].x = x;
                    parts[i].y = y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setZoom(float zoomx, float zoomy, int lihuiIndex) {
        try {
            for (int i = lihuiIndex * MAX_MIN; i < lihuiIndex * MAX_MIN + MAX_MIN; i++) {
                if (parts[i].visible) {
                    parts[i].zoomX = zoomx;
                    parts[i].zoomY = zoomy;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes and nulls every slot, so the pool cannot be reused; CMain builds a new CMovePic
     * after calling this in Clear.
     */
    public void dispose() {
        try {
            for (int i = 0; i < parts.length; i++) {
                parts[i].dispose();
                parts[i] = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
