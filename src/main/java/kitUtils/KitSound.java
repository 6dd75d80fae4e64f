/*
 * Plays one MIDI sound at a time in two steps: playSound stores the wanted id and loop flag, and
 * start(), run once a frame, takes that request, stops every started player, loads the player for
 * the id on first use and starts it. The players array and the pending request are the state the
 * methods share. stopSounds also drops any pending request, and unloadAll closes every player so
 * that the next start loads it again.
 */
package kitUtils;

import Main.Define;
import Main.MainManager;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds, one MIDI resource an id (/s0.mid ... /s3.mid): 0 the music, 1 the stage intro,
 * 2 stage won and ranking, 3 the fall. playSound only asks for a sound; start(), called once a
 * frame by the run loop, starts it, and only while MainManager.SoundOn.
 */
public class KitSound
{
    /**
     * One slot per sound id, null until loadSound fills it; a filled slot is reused, so the
     * resource is read only once.
     */
    private Player[] players = new Player[ Define.SOUNDS_NUMBER ];

    /**
     * -1 means no request; a second playSound before start overwrites the first, so only the last
     * one plays.
     */
    private int pendingSound = -1;

    private boolean pendingLoop;

    public void loadSound( int id )
    {
        if ( players[ id ] != null )
        {
            return;
        }
        try
        {
            players[ id ] = Manager.createPlayer( getClass().getResourceAsStream( "/s" + id + ".mid" ), "audio/midi" );
            players[ id ].realize();
            players[ id ].prefetch();
        }
        catch ( Exception e )
        {
            System.out.println( "error al intentar cargar el sonido " + id );
            e.printStackTrace();
        }
    }

    public void playSound( int id, boolean loop )
    {
        if ( MainManager.SoundOn )
        {
            pendingSound = id;
            pendingLoop = loop;
        }
    }

    public void start()
    {
        if ( pendingSound == -1 || !MainManager.SoundOn )
        {
            pendingSound = -1;
            return;
        }
        int id = pendingSound;
        pendingSound = -1;
        // Stopping every started player first keeps one sound playing at once.
        stopSounds();
        loadSound( id );
        try
        {
            // A loop count of -1 repeats without end and 1 plays once; if loading failed, the null
            // player throws here and the catch only prints it.
            players[ id ].setLoopCount( pendingLoop ? -1 : 1 );
            players[ id ].start();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    public void stopSounds()
    {
        pendingSound = -1;
        for ( int i = 0; i < players.length; i++ )
        {
            if ( players[ i ] != null && players[ i ].getState() == Player.STARTED )
            {
                try
                {
                    players[ i ].stop();
                }
                catch ( Exception e )
                {
                }
            }
        }
    }

    public void unloadAll()
    {
        stopSounds();
        for ( int i = 0; i < players.length; i++ )
        {
            if ( players[ i ] != null )
            {
                players[ i ].close();
                players[ i ] = null;
            }
        }
    }
}
