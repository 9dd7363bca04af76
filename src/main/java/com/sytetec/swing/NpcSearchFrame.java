/*
 * Builds and shows a fixed-size window for finding NPC definitions, with a search panel, a result
 * list with Spawn and Mask buttons, and a read-only information panel. The constructor wires each
 * control to a listener that receives this frame and reaches its package-private fields directly,
 * so those fields are the state the frame shares with its listeners. Enter in the search field and
 * the Search button both refill listModel with "id: name" entries. Selecting an entry fills the
 * info fields and enables the buttons, which then act on the selected id. getSearchInput gives the
 * listeners the field's text, parsed according to the ID checkbox.
 */
package com.sytetec.swing;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.sytetec.render.SpriteDraw;

/**
 * Search frame for npcs
 */
public final class NpcSearchFrame extends JFrame {

	public NpcSearchFrame() {
		setResizable(false);
		setTitle("Npc Search");
		// Closing disposes this window; it does not end the program the way EXIT_ON_CLOSE would.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 545, 438);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each child below is placed only by its own setBounds call, which is
		// why the frame is fixed-size and not resizable.
		contentPane.setLayout(null);
		
		JPanel searchPanel = new JPanel();
		searchPanel.setBounds(5, 5, 300, 109);
		searchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPane.add(searchPanel);
		GridBagLayout gbl_searchPanel = new GridBagLayout();
		// Column 2 has weight 1.0, so it takes the panel's spare width; the search field sits in
		// that column and stretches with it.
		gbl_searchPanel.columnWidths = new int[] { 0, 81, 86, 0, 0 };
		gbl_searchPanel.rowHeights = new int[] { 0, 20, 0, 0, 0 };
		gbl_searchPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_searchPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		searchPanel.setLayout(gbl_searchPanel);
		
		JLabel searchLabel = new JLabel("Npc Search");
		searchLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_searchLabel = new GridBagConstraints();
		gbc_searchLabel.gridwidth = 2;
		gbc_searchLabel.insets = new Insets(5, 0, 5, 5);
		gbc_searchLabel.gridx = 1;
		gbc_searchLabel.gridy = 0;
		searchPanel.add(searchLabel, gbc_searchLabel);
		
		JLabel searchLabel2 = new JLabel("Search:");
		GridBagConstraints gbc_searchLabel2 = new GridBagConstraints();
		gbc_searchLabel2.anchor = GridBagConstraints.EAST;
		gbc_searchLabel2.insets = new Insets(0, 0, 5, 5);
		gbc_searchLabel2.gridx = 1;
		gbc_searchLabel2.gridy = 1;
		searchPanel.add(searchLabel2, gbc_searchLabel2);
		
		searchField = new JTextField();
		// Pressing Enter in the field runs NpcSearchFieldListener, which repeats the same steps as
		// the Search button's listener.
		searchField.addActionListener(new NpcSearchFieldListener(this));
		GridBagConstraints gbc_txtSearch = new GridBagConstraints();
		gbc_txtSearch.insets = new Insets(0, 0, 5, 5);
		gbc_txtSearch.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtSearch.anchor = GridBagConstraints.NORTH;
		gbc_txtSearch.gridx = 2;
		gbc_txtSearch.gridy = 1;
		searchPanel.add(searchField, gbc_txtSearch);
		searchField.setColumns(10);
		
		// The checkbox switches both search listeners and getSearchInput from name matching to id
		// parsing.
		searchByIdBox = new JCheckBox("Search by ID");
		GridBagConstraints gbc_searchByIdBox = new GridBagConstraints();
		gbc_searchByIdBox.gridwidth = 2;
		gbc_searchByIdBox.insets = new Insets(0, 0, 5, 5);
		gbc_searchByIdBox.gridx = 1;
		gbc_searchByIdBox.gridy = 2;
		searchPanel.add(searchByIdBox, gbc_searchByIdBox);
		
		JButton searchButton = new JButton("Search");
		searchButton.addActionListener(new NpcSearchButtonListener(this));
		GridBagConstraints gbc_searchButton = new GridBagConstraints();
		gbc_searchButton.gridwidth = 2;
		gbc_searchButton.insets = new Insets(0, 0, 5, 5);
		gbc_searchButton.gridx = 1;
		gbc_searchButton.gridy = 3;
		searchPanel.add(searchButton, gbc_searchButton);
		
		// The model holds strings of the form "id: name". The selection, mask and spawn listeners
		// each parse the id back out of them, so this format must stay in step with all three.
		listModel = new DefaultListModel<Object>();
		list = new JList<Object>(listModel);
		// A selection change fills the info panel and enables the action buttons.
		list.addListSelectionListener(new NpcSelectionListener(this));
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setBounds(5, 114, 300, 253);
		contentPane.add(listScrollPane);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBounds(5, 367, 300, 37);
		buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPane.add(buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		spawnButton = new JButton("Spawn");
		spawnButton.addActionListener(new NpcSpawnListener(this));
		// Both action buttons start disabled; a selection enables them, and every new search
		// disables them again before refilling the list.
		spawnButton.setEnabled(false);
		buttonPanel.add(spawnButton);
		
		maskButton = new JButton("Mask");
		maskButton.addActionListener(new MaskListener(this));
		maskButton.setEnabled(false);
		buttonPanel.add(maskButton);
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null), "Npc Information", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		infoPanel.setBounds(311, 5, 219, 399);
		contentPane.add(infoPanel);
		GridBagLayout gbl_infoPanel = new GridBagLayout();
		gbl_infoPanel.columnWidths = new int[]{0, 0, 0};
		gbl_infoPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_infoPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_infoPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		infoPanel.setLayout(gbl_infoPanel);
		
		JLabel nameLabel = new JLabel("Name:");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.anchor = GridBagConstraints.EAST;
		gbc_nameLabel.gridx = 0;
		gbc_nameLabel.gridy = 0;
		infoPanel.add(nameLabel, gbc_nameLabel);
		
		nameField = new JTextField();
		// The info fields are display-only; NpcSelectionListener writes them on each selection.
		nameField.setEditable(false);
		GridBagConstraints gbc_nameField = new GridBagConstraints();
		gbc_nameField.insets = new Insets(0, 0, 5, 0);
		gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameField.gridx = 1;
		gbc_nameField.gridy = 0;
		infoPanel.add(nameField, gbc_nameField);
		nameField.setColumns(10);
		
		JLabel combatLabel = new JLabel("Combat level:");
		GridBagConstraints gbc_combatLabel = new GridBagConstraints();
		gbc_combatLabel.anchor = GridBagConstraints.EAST;
		gbc_combatLabel.insets = new Insets(0, 0, 5, 5);
		gbc_combatLabel.gridx = 0;
		gbc_combatLabel.gridy = 1;
		infoPanel.add(combatLabel, gbc_combatLabel);
		
		combatLevelField = new JTextField();
		combatLevelField.setEditable(false);
		GridBagConstraints gbc_combatLevelField = new GridBagConstraints();
		gbc_combatLevelField.insets = new Insets(0, 0, 5, 0);
		gbc_combatLevelField.fill = GridBagConstraints.HORIZONTAL;
		gbc_combatLevelField.gridx = 1;
		gbc_combatLevelField.gridy = 1;
		infoPanel.add(combatLevelField, gbc_combatLevelField);
		combatLevelField.setColumns(10);
		
		JLabel standLabel = new JLabel("Stand anim:");
		GridBagConstraints gbc_standLabel = new GridBagConstraints();
		gbc_standLabel.anchor = GridBagConstraints.EAST;
		gbc_standLabel.insets = new Insets(0, 0, 5, 5);
		gbc_standLabel.gridx = 0;
		gbc_standLabel.gridy = 2;
		infoPanel.add(standLabel, gbc_standLabel);
		
		standAnimField = new JTextField();
		standAnimField.setEditable(false);
		standAnimField.setColumns(10);
		GridBagConstraints gbc_standAnimField = new GridBagConstraints();
		gbc_standAnimField.insets = new Insets(0, 0, 5, 0);
		gbc_standAnimField.fill = GridBagConstraints.HORIZONTAL;
		gbc_standAnimField.gridx = 1;
		gbc_standAnimField.gridy = 2;
		infoPanel.add(standAnimField, gbc_standAnimField);
		
		JLabel walkLabel = new JLabel("Walk anim:");
		GridBagConstraints gbc_walkLabel = new GridBagConstraints();
		gbc_walkLabel.anchor = GridBagConstraints.EAST;
		gbc_walkLabel.insets = new Insets(0, 0, 5, 5);
		gbc_walkLabel.gridx = 0;
		gbc_walkLabel.gridy = 3;
		infoPanel.add(walkLabel, gbc_walkLabel);
		
		walkAnimField = new JTextField();
		walkAnimField.setEditable(false);
		walkAnimField.setColumns(10);
		GridBagConstraints gbc_walkAnimField = new GridBagConstraints();
		gbc_walkAnimField.insets = new Insets(0, 0, 5, 0);
		gbc_walkAnimField.fill = GridBagConstraints.HORIZONTAL;
		gbc_walkAnimField.gridx = 1;
		gbc_walkAnimField.gridy = 3;
		infoPanel.add(walkAnimField, gbc_walkAnimField);
		
		JLabel tileSizeLabel = new JLabel("Tile size:");
		GridBagConstraints gbc_tileSizeLabel = new GridBagConstraints();
		gbc_tileSizeLabel.anchor = GridBagConstraints.EAST;
		gbc_tileSizeLabel.insets = new Insets(0, 0, 0, 5);
		gbc_tileSizeLabel.gridx = 0;
		gbc_tileSizeLabel.gridy = 4;
		infoPanel.add(tileSizeLabel, gbc_tileSizeLabel);
		
		tileSizeField = new JTextField();
		tileSizeField.setEditable(false);
		tileSizeField.setColumns(10);
		GridBagConstraints gbc_tileSizeField = new GridBagConstraints();
		gbc_tileSizeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_tileSizeField.gridx = 1;
		gbc_tileSizeField.gridy = 4;
		infoPanel.add(tileSizeField, gbc_tileSizeField);
		
		// Centering replaces the 100,100 origin given to setBounds. Because the frame makes itself
		// visible, constructing it is enough to open it.
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	private JPanel contentPane;
	/**
	 * These fields have no modifier, so they are package-private and the listeners in this package
	 * read and update them directly.
	 */
	JTextField searchField;
	JButton spawnButton;
	JButton maskButton;
	/**
	 * The list and model are raw types; listeners read entries back through toString().
	 */
	JList list;
	JCheckBox searchByIdBox;
	DefaultListModel listModel;
	JTextField nameField;
	JTextField combatLevelField;
	JTextField standAnimField;
	JTextField walkAnimField;
	JTextField tileSizeField;
	
	/**
	 * Fetches search field input, either an integer or string.
	 * Returns null when searching by ID and the input is not a number.
	 */
	final Object getSearchInput() {
		// Input starts as null, so a failed parse returns null after the error message has been
		// shown.
		Object input = null;
		if(searchByIdBox.isSelected()) {
			try {
				// Integer.parseInt rejects blanks, spaces, decimals and values beyond int range,
				// e.g. "12a" or "3000000000".
				input = Integer.parseInt(searchField.getText());
			} catch(NumberFormatException e) {
				// The message is passed to SpriteDraw.showError, and input is left null for the
				// caller to check.
				SpriteDraw.showError("When searching by ID you may only use numbers.");
			}
		} else {
			// For a name search the raw text is returned; the listeners lowercase their own copy
			// before matching.
			input = searchField.getText();
		}
		return input;
	}

}
