/*
 * Runs a background daemon thread that polls every 50 ms for work: a queued Runnable, a host name
 * lookup, or a MIDI jingle to save and play. It handles at most one of these per pass, in that
 * order. start() launches the thread and blocks until it is running. setHost() and queueJingle()
 * post work through shared static fields and are synchronized on the class. playMidi() and
 * setVolume() drive the Java Sound sequencer and synthesizer.
 */
package com.sytetec.music;

import com.sytetec.PathManager;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.security.SecureRandom;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Synthesizer;

public final class MusicPlayer implements Runnable {
	
	private static boolean active;
	public static Sequencer sequencer = null;
	private static Sequence sequence = null;
	private static Synthesizer synthesizer = null;

	public static RandomAccessFile dataFile = null;
	public static final RandomAccessFile[] files = new RandomAccessFile[5];
	public static Applet applet = null;
	private static int priority = Thread.MIN_PRIORITY;
	
	private static String jingle = null;
	
	public static String hostName = null;
	
	public static String midiPath = null;
	
	private static int generation;
	
	private static InetAddress address;
	private static int requestState;
	private static Runnable task = null;
	private static String hostAddress;
	private static String pendingHost;
	private static byte[] jingleData = null;
	private static boolean jingle_midi;
	private static int jingle_length;
	private static int jingle_index;
	private static int volume;
	
	public static boolean enabled = true;
	
	//starts a new worker thread and waits until it is running.
	//a worker that is already running stops once the generation changes.
	public static final void start(InetAddress host) {
		
		generation = (int) (Math.random() * 99999999D);
		
		//instruct the old instance to die
		if (active) {
			// The half-second pause gives the old worker, which checks every 50 ms, time to see
			// the new generation; clearing active afterwards makes the wait below depend on the
			// new thread.
			try {
				Thread.sleep(500L);
			} catch (Exception _ex) {
			}
			active = false;
		}
		
		//clear some fields
		requestState = 0;
		task = null;
		jingle = null;
		hostAddress = null;
		pendingHost = null;
		address = host;
		
		//initialize music player thread.
		byte[] bytecodes = new byte[16];
		new SecureRandom().nextBytes(bytecodes); //16 bytes = 128 bits
		Thread thread = new Thread(new MusicPlayer());
		thread.setDaemon(true);
		thread.start();
		// run() sets active as its first step, so this loop returns once the new worker has
		// started.
		while (!active) {
			try {
				Thread.sleep(50L);
			} catch (Exception exception) {
			}
		}
	}

	private MusicPlayer() {
	}

	@Override
	public final void run() {
		
		//the music player is no longer asleep, it's active now. 
		active = true;
		String directory = PathManager.getDirectory();
		loadUid(directory);
		// This captured generation is compared on every pass, and a mismatch is the only exit from
		// the loop.
		int startGen = generation;
		
		do {
			
			//instruct thread to die
			if(generation != startGen) {
				break;
			}
			
			//process events
			if(task != null) {
				Thread thread = new Thread(task);
				thread.setDaemon(true);
				thread.start();
				thread.setPriority(priority);
				task = null;
			} else if (hostAddress != null) {
				String queued = hostAddress;
				try {
					hostName = InetAddress.getByName(queued).getHostName();
				} catch (Exception e2) {
					hostName = "unknown";
				}
				// An address that setHost queued during the lookup stays for the next pass.
				synchronized (MusicPlayer.class) {
					if (hostAddress == queued) {
						hostAddress = null;
					}
				}
			} else if(jingle != null) {
				try {
					if (jingleData != null) {
						// The bytes are written to a file in the client directory first because
						// playMidi() loads from midiPath on disk; a failed write is ignored.
						FileOutputStream stream = new FileOutputStream(directory + jingle);
						stream.write(jingleData, 0, jingle_length);
						stream.close();
					}
				} catch (Exception ex) {
				}
				if (jingle_midi) {
					midiPath = directory + jingle;
					playMidi();
					jingle_midi = false;
				}
				// Clearing jingle last means queueJingle() accepts the next jingle only after this
				// one has been handled.
				jingle = null;				
			}
			
			try {
				Thread.sleep(50);
			} catch (Exception exception) {
			}
		} while (true);
	}
	
	/**
	 * Stops and closes any previous sequencer and synthesizer, then plays midiPath in an endless loop and
	 * reapplies the stored volume. Any load or routing failure leaves no music playing.
	 */
	private static void playMidi() {
		try {
			if (sequencer != null) {
				sequencer.stop();
				sequencer.close();
			}
			if (synthesizer != null) {
				synthesizer.close();
			}

			String midi = midiPath;
			sequencer = null;
			synthesizer = null;
			sequence = null;

			File midiFile = new File(midi);

			try {
				sequence = MidiSystem.getSequence(midiFile);
				sequencer = MidiSystem.getSequencer();
				sequencer.open();
				sequencer.setSequence(sequence);
			} catch (Exception exception) {
				System.err.println("Problem loading MIDI file.");
				exception.printStackTrace();
				return;
			}

			// A sequencer that is itself a synthesizer already produces sound. Otherwise it is
			// wired to the synthesizer, or to the system default receiver when the synthesizer has
			// no default soundbank.
			if (sequencer instanceof Synthesizer) {
				synthesizer = (Synthesizer) sequencer;
			} else {
				try {
					synthesizer = MidiSystem.getSynthesizer();
					synthesizer.open();

					if (synthesizer.getDefaultSoundbank() == null) {
						sequencer.getTransmitter().setReceiver(MidiSystem.getReceiver());
					} else {
						sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				}
			}

			sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
			sequencer.start();
			// Reapplying the stored volume makes a newly started track play at the level last
			// chosen.
			setVolume(volume);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static boolean setVolume(int vol) {
		// The volume is stored only when a synthesizer exists, so a call made before the first
		// track starts leaves no lasting setting.
		if (synthesizer == null)
			return false;
		volume = vol;
		
		if(synthesizer.getDefaultSoundbank() == null) {
			try (Receiver receiver = MidiSystem.getReceiver()) {
	            ShortMessage volumeMessage = new ShortMessage();
	            for(int i = 0; i < 16; i++)
	            {
	                // Controller 7 is MIDI channel volume and 39 is its fine (LSB) part; both are
	                // sent on all 16 channels to the default receiver, matching the routing
	                // playMidi() uses when there is no soundbank.
	                volumeMessage.setMessage(ShortMessage.CONTROL_CHANGE, i, 7, volume );
	                receiver.send(volumeMessage, -1L);
	                volumeMessage.setMessage(ShortMessage.CONTROL_CHANGE, i, 39, volume);
	                receiver.send(volumeMessage, -1L);
	            }

	            return true;
	        }
			catch(Exception exception)
	        {
	            exception.printStackTrace();
	            return false;
	        }
        }
		
		try {
			MidiChannel channels[] = synthesizer.getChannels();
			for (int i = 0; (channels != null) && (i < channels.length); i++) {
				channels[i].controlChange(7, volume);
				channels[i].controlChange( 39 , volume);
			}
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return false;
	}

	private static int loadUid(String directory) {
		try {
			File file = new File(directory + "uid.dat");
			
			// A missing or shorter-than-four-byte uid.dat is replaced with a random int, so the
			// read below normally succeeds. The method returns that int plus one, or 0 if the read
			// fails.
			if (!file.exists() || file.length() < 4L) {
				DataOutputStream out = new DataOutputStream(new FileOutputStream(directory + "uid.dat"));
				
				out.writeInt((int) (Math.random() * 99999999D));				
				out.close();
			}
		} catch (Exception ex) {
		}

		try {
			DataInputStream in = new DataInputStream(new FileInputStream(directory + "uid.dat"));
			int uid = in.readInt();
			in.close();
			return uid + 1;
		} catch (Exception ex) {
		}

		return 0;
	}

	public static synchronized void setHost(String host) {
		// Both fields are set together under the class lock; run() later resolves hostAddress and
		// overwrites hostName with the result.
		hostName = host;
		hostAddress = host;
	}

	public static synchronized void queueJingle(byte[] data, int length) {
		// Data longer than 2,000,000 bytes is dropped, and so is any jingle offered while another
		// is still pending.
		if (length > 2000000)
			return;
		if (jingle == null) {
			// File names cycle through five slots (jingle1.mid up to jingle4.mid, then
			// jingle0.mid), so the next jingle never overwrites the file just played.
			jingle_index = (jingle_index + 1) % 5;
			jingle_length = length;
			jingleData = data;
			jingle_midi = true;
			jingle = "jingle" + jingle_index + ".mid";
		}
	}

	public static void reportError(String description) {
		System.out.println("[Error]: " + description);
	}
}
