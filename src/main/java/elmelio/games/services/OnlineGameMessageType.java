/*
 * Lists the kinds of message exchanged during an online game and maps each one to a single-letter
 * code and back. fromChar and toChar are inverses for every value except Undefined. toChar gives
 * 'U' for Undefined, and fromChar gives Undefined for 'U' and for any character with no case.
 */
package elmelio.games.services;

public enum OnlineGameMessageType
{
	Undefined("Undefined"),
	Chat("Chat"),
	Move("Move"),
	StartType("StartType"),
	Version("Version"),
	Stats("Stats"),
	Surrender("Surrender"),
	ProposeDraw("ProposeDraw"),
	AcceptDraw("AcceptDraw"),
	ProposeRematch("ProposeRematch"),
	AcceptRematch("AcceptRematch"),
	StartTimeout("StartTimeout"),
	Dice("Dice"),
	ProposeTurnOffTimer("ProposeTurnOffTimer"),
	AcceptTurnOffTimer("AcceptTurnOffTimer"),
	Avatar("Avatar"),
	Undo("Undo"),
	Rejected("Rejected");
	
	/**
	 * The text returned by toString; for each constant it equals the constant's own name.
	 */
	private final String name;

	private OnlineGameMessageType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
	
	/**
	 * The match is case sensitive, so 'c' gives Undefined. Codes are not always the name's first
	 * letter: Stats is 'T', Surrender is 'R' and Undo is 'N'.
	 */
	public static OnlineGameMessageType fromChar(char ch)
	{
		OnlineGameMessageType type = Undefined;
				
		switch (ch)
		{
			case 'C':
				type = Chat;
				break;
			case 'M':
				type = Move;
				break;
			case 'S':
				type = StartType;
				break;
			case 'V':
				type = Version;
				break;
			case 'T':
				type = Stats;
				break;
			case 'R':
				type = Surrender;
				break;
			case 'P':
				type = ProposeDraw;
				break;
			case 'A':
				type = AcceptDraw;
				break;
			case 'O':
				type = ProposeRematch;
				break;
			case 'E':
				type = AcceptRematch;
				break;
			case 'L':
				type = StartTimeout;
				break;
			case 'D':
				type = Dice;
				break;
			case 'B':
				type = ProposeTurnOffTimer;
				break;
			case 'F':
				type = AcceptTurnOffTimer;
				break;
			case 'W':
				type = Avatar;
				break;
			case 'N':
				type = Undo;
				break;
			case 'J':
				type = Rejected;
				break;
		}
		
		return type;
	}
	
	public char toChar()
	{
		// 'U' is the fallback and is reached only by Undefined, since every other constant has a
		// case. A new constant needs the same letter in both switches, or it is sent as 'U' and
		// read back as Undefined.
		char ch = 'U';
				
		switch (this)
		{
			case Chat:
				ch = 'C';
				break;
			case Move:
				ch = 'M';
				break;
			case StartType:
				ch = 'S';
				break;
			case Version:
				ch = 'V';
				break;
			case Stats:
				ch = 'T';
				break;
			case Surrender:
				ch = 'R';
				break;
			case ProposeDraw:
				ch = 'P';
				break;
			case AcceptDraw:
				ch = 'A';
				break;
			case ProposeRematch:
				ch = 'O';
				break;
			case AcceptRematch:
				ch = 'E';
				break;
			case StartTimeout:
				ch = 'L';
				break;
			case Dice:
				ch = 'D';
				break;
			case ProposeTurnOffTimer:
				ch = 'B';
				break;
			case AcceptTurnOffTimer:
				ch = 'F';
				break;
			case Avatar:
				ch = 'W';
				break;
			case Undo:
				ch = 'N';
				break;
			case Rejected:
				ch = 'J';
				break;
		}
		
		return ch;
	}
}
