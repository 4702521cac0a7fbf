/*
 * Reads one story record from the stream: its id, its name, then its event list through
 * DMain.ReadEvents.
 */
package game.data;

import main.rbrs.OWRFile;

/**
 * 剧本
 */
public class DStory {
    public int Id;
    public String Name;
    public DEvent[] Events;

    public DStory(OWRFile read) {
        Id = read.read_int32();
        Name = read.read_string();
        Events = DMain.ReadEvents(read);
    }
}
