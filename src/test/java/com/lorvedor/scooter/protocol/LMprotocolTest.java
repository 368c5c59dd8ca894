/*
 * Exercises LMprotocol's frame building and reply parsing with a ScooterCallback that records each
 * call. Frames can be built only after the protocol's AESPair has answered a 16-byte challenge.
 * After that, every outgoing and incoming byte is XORed with the fourth byte of the pair's
 * password. setUp builds a fresh protocol for each test, so no test starts already paired.
 */
package com.lorvedor.scooter.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth frames: checksum, XOR with the pairing password both ways, parse of the scooter's replies. */
@RunWith(RobolectricTestRunner.class)
public class LMprotocolTest {

    /**
     * Callback calls as strings, in the order parseScooterRespond makes them.
     */
    private final List<String> calls = new ArrayList<>();
    private LMprotocol protocol;

    @Before
    public void setUp() {
        protocol = new LMprotocol(RuntimeEnvironment.getApplication(), new LMprotocol.ScooterCallback() {
            @Override
            public void setAlarm(int i) {
                calls.add("alarm " + i);
            }

            @Override
            public void setStart(int i) {
                calls.add("start " + i);
            }
        });
    }

    /**
     * The challenge is i*7+3 for i from 0 to 15; any 16 bytes would do. The method returns the
     * password byte that the frames are XORed with.
     */
    private byte pair() {
        byte[] challenge = new byte[16];
        for (int i = 0; i < 16; i++) {
            challenge[i] = (byte) (i * 7 + 3);
        }
        byte[] answer = protocol.getAesPair().getCipherContent(challenge);
        assertEquals(16, answer.length);
        return protocol.getAesPair().getPwdBytes_4()[3];
    }

    @Test
    public void framesNeedPairingAndCarryChecksumXoredWithThePassword() {
        // Before pairing no frame can be built, so setStart returns null.
        assertNull(protocol.setStart(1));
        byte key = pair();

        byte[] start = protocol.setStart(1);
        // Checksum 0x65 = 0x63 + 0x01 + 0x01, the sum of the three bytes after 0xEC; in the alarm
        // frame below, 0x69 = 0x68 + 0x01 + 0x00.
        byte[] plain = {(byte) 0xEC, 0x63, 0x01, 0x01, 0x65, 0x68};
        assertEquals(plain.length, start.length);
        for (int i = 0; i < plain.length; i++) {
            assertEquals((byte) (plain[i] ^ key), start[i]);
        }
        // XOR with the same byte is its own inverse, so decryptXOR restores the plain frame.
        assertArrayEquals(plain, protocol.decryptXOR(start));

        byte[] alarm = protocol.decryptXOR(protocol.setAlarm(0));
        assertArrayEquals(new byte[]{(byte) 0xEC, 0x68, 0x01, 0x00, 0x69, 0x68}, alarm);
    }

    @Test
    public void repliesAreDecryptedOnceAndReachTheCallbacks() {
        byte key = pair();
        // Replies are sent already XORed; the fourth byte is the reported value, 1 to setAlarm
        // here and 0 to setStart below.
        byte[] alarmReply = {(byte) (0xEC ^ key), (byte) (0x68 ^ key), (byte) (0x01 ^ key), (byte) (0x01 ^ key)};
        protocol.parseScooterRespond(alarmReply);
        byte[] startReply = {(byte) (0xEC ^ key), (byte) (0x63 ^ key), (byte) (0x01 ^ key), (byte) (0x00 ^ key)};
        protocol.parseScooterRespond(startReply);
        // Getting exactly these values shows each reply was decrypted once; a second XOR would
        // bring the key back into them.
        assertEquals(List.of("alarm 1", "start 0"), calls);
    }

    @Test
    public void pairingAnswerIsTheSameForTheSameChallenge() {
        byte[] challenge = new byte[16];
        // Two separate pairs give the same answer, so the answer depends only on the challenge.
        byte[] first = new AESPair().getCipherContent(challenge);
        byte[] second = new AESPair().getCipherContent(challenge);
        assertNotNull(first);
        assertArrayEquals(first, second);
        // A challenge shorter than 16 bytes gets no answer.
        assertNull(new AESPair().getCipherContent(new byte[15]));
    }
}
