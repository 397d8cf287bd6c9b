/*
 * Loads each effect once into one SoundPool and hands out the IDs that Play expects. Callers pass
 * a getter's value to Play, which checks the sound setting each time, so switching it off takes
 * effect at once.
 */
package elmelio.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The game's short sounds, loaded once into a SoundPool. They play only while the settings have
 * sounds on.
 */
public class Sounds
{
	private final AppSettings settings;
	private final SoundPool pool;
	/**
	 * SoundPool sound IDs returned by load, not resource IDs.
	 */
	private final int win, lost, draw, dice, drop, breakSound, woodenPiece2, tick, chat;
	
	public Sounds(Context context, AppSettings settings)
	{
		this.settings = settings;
		// At most four sounds play at once; the attributes mark them as game sonification for the
		// system's volume handling.
		pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
		// Every sound is loaded at priority 1; the IDs stay valid for the life of the pool.
		win = pool.load(context, R.raw.sound_win, 1);
		lost = pool.load(context, R.raw.sound_lost, 1);
		draw = pool.load(context, R.raw.sound_draw, 1);
		dice = pool.load(context, R.raw.sound_dice, 1);
		drop = pool.load(context, R.raw.sound_drop, 1);
		breakSound = pool.load(context, R.raw.sound_break, 1);
		woodenPiece2 = pool.load(context, R.raw.sound_wooden_piece_2, 1);
		tick = pool.load(context, R.raw.sound_tick, 1);
		chat = pool.load(context, R.raw.sound_chat, 1);
	}
	
	public int WinSound() { return win; }
	public int LostSound() { return lost; }
	public int DrawSound() { return draw; }
	public int DiceSound() { return dice; }
	public int DropSound() { return drop; }
	public int BreakSound() { return breakSound; }
	public int WoodenPiece2Sound() { return woodenPiece2; }
	public int TickSound() { return tick; }
	public int ChatSound() { return chat; }
	
	public void Play(int sound)
	{
		// Normal speed.
		Play(sound, 1f);
	}
	
	/**
	 * rate is the playback speed; SoundPool keeps it within 0.5..2.
	 */
	public void Play(int sound, float rate)
	{
		// Plays at full volume on both channels, priority 1, with no loop (0).
		if(settings.getPlaySounds())
			pool.play(sound, 1f, 1f, 1, 0, rate);
	}
}
