/*
 * Holds one sound effect's file name and volume, read in that order from the stream. Play does
 * nothing for an empty name and otherwise plays Audio/SE/<name> at the stored volume.
 */
package game.data;

import main.rbrs.OAudio;
import main.rbrs.OWRFile;

/**
 * 音效：Audio/SE/ 下的文件名和音量
 */
public class DSound {
    public String name;
    public int volume;

    public DSound(OWRFile read) {
        name = read.read_string();
        volume = read.read_int32();
    }

    public void Play() {
        if (name.length() > 0) {
            OAudio.PlaySE("Audio/SE/" + name, volume);
        }
    }
}
