/*
 * Builds and shows an item search window: a GridBag search panel on top, a scrolling result list
 * in the centre, and an icon with a Spawn button below. The search, selection and spawn listeners
 * each get this frame and read and change its package-level fields directly, so every field must
 * be set before the window is shown. getSearchValue turns the field text into the value an id or
 * name search uses.
 */
package com.sytetec.swing;

import com.sytetec.render.SpriteDraw;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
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

/**
 * Window that lets the user search item definitions by name or id and spawn
 * the selected item.
 *
 */
public final class ItemSearchFrame extends JFrame {

	/**
	 * The frame's content pane.
	 */
	private JPanel contentPanel;

	/**
	 * Displays the searched query value.
	 */
	JTextField searchField;

	/**
	 * Displays the selected item's icon.
	 */
	JLabel itemIcon;

	/**
	 * Displays the matches based on the value that was searched.
	 */
	JList list;

	/**
	 * Decides whether or not to search item id's or item names.
	 */
	JCheckBox searchByIdBox;

	/**
	 * Spawns the selected item.
	 */
	JButton spawnButton;

	/**
	 * Supplies the data to list.
	 */
	DefaultListModel listModel;

	/**
	 * Creates every widget and shows the window at once, so callers need only construct it;
	 * closing it disposes only this frame.
	 */
	public ItemSearchFrame() {
		setTitle("Item Search");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 313, 452);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new BorderLayout(0, 0));

		JPanel searchPanel = new JPanel();
		searchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null));
		contentPanel.add(searchPanel, BorderLayout.NORTH);
		GridBagLayout gbl_searchPanel = new GridBagLayout();
		// Column 2 is the only column with real weight, so the search field, which fills
		// horizontally, takes any added width.
		gbl_searchPanel.columnWidths = new int[] { 0, 81, 86, 0, 0 };
		gbl_searchPanel.rowHeights = new int[] { 0, 20, 0, 0, 0 };
		gbl_searchPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_searchPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		searchPanel.setLayout(gbl_searchPanel);

		JLabel lblItemSearch = new JLabel("Item Search");
		lblItemSearch.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_lblItemSearch = new GridBagConstraints();
		gbc_lblItemSearch.gridwidth = 2;
		gbc_lblItemSearch.insets = new Insets(5, 0, 5, 5);
		gbc_lblItemSearch.gridx = 1;
		gbc_lblItemSearch.gridy = 0;
		searchPanel.add(lblItemSearch, gbc_lblItemSearch);

		JLabel lblSearch = new JLabel("Search:");
		GridBagConstraints gbc_lblSearch = new GridBagConstraints();
		gbc_lblSearch.anchor = GridBagConstraints.EAST;
		gbc_lblSearch.insets = new Insets(0, 0, 5, 5);
		gbc_lblSearch.gridx = 1;
		gbc_lblSearch.gridy = 1;
		searchPanel.add(lblSearch, gbc_lblSearch);

		searchField = new JTextField();
		// Pressing Enter in the field runs the same search as the Search button.
		searchField.addActionListener(new SearchFieldListener(this));
		GridBagConstraints gbc_searchField = new GridBagConstraints();
		gbc_searchField.insets = new Insets(0, 0, 5, 5);
		gbc_searchField.fill = GridBagConstraints.HORIZONTAL;
		gbc_searchField.anchor = GridBagConstraints.NORTH;
		gbc_searchField.gridx = 2;
		gbc_searchField.gridy = 1;
		searchPanel.add(searchField, gbc_searchField);
		searchField.setColumns(10);

		searchByIdBox = new JCheckBox("Search by ID");
		GridBagConstraints gbc_searchByIdBox = new GridBagConstraints();
		gbc_searchByIdBox.gridwidth = 2;
		gbc_searchByIdBox.insets = new Insets(0, 0, 5, 5);
		gbc_searchByIdBox.gridx = 1;
		gbc_searchByIdBox.gridy = 2;
		searchPanel.add(searchByIdBox, gbc_searchByIdBox);

		JButton searchButton = new JButton("Search");
		searchButton.addActionListener(new SearchButtonListener(this));
		GridBagConstraints gbc_searchButton = new GridBagConstraints();
		gbc_searchButton.gridwidth = 2;
		gbc_searchButton.insets = new Insets(0, 0, 5, 5);
		gbc_searchButton.gridx = 1;
		gbc_searchButton.gridy = 3;
		searchPanel.add(searchButton, gbc_searchButton);
		listModel = new DefaultListModel();

		list = new JList(listModel);
		// Each list entry has the form "id: name", which the selection and spawn listeners split
		// at the colon to get the id.
		list.addListSelectionListener(new ItemSelectionListener(
				this));
		JScrollPane listScroll = new JScrollPane(list);
		contentPanel.add(listScroll, BorderLayout.CENTER);

		JPanel previewPanel = new JPanel();
		previewPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null));
		contentPanel.add(previewPanel, BorderLayout.SOUTH);
		previewPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		itemIcon = new JLabel();
		itemIcon.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null,
				null, null));
		// This fixed placeholder icon stays until a selection replaces it with the item's sprite.
		itemIcon.setIcon(new ImageIcon(ItemSearchFrame.class
				.getResource("/com/sytetec/resources/icon32.png")));
		itemIcon.setOpaque(false);
		previewPanel.add(itemIcon);

		spawnButton = new JButton("Spawn");
		spawnButton.addActionListener(new SpawnListener(this));
		// Spawn starts disabled; the selection listener enables it, and every new search disables
		// it again.
		spawnButton.setEnabled(false);
		previewPanel.add(spawnButton);
		// Centres the window, overriding the 100,100 position from setBounds while keeping its 313
		// by 452 size.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Returns the search text, or its number when searching by id; null if
	 * that text is not a number.
	 */
	final Object getSearchValue() {
		// Stays null when the id text fails to parse, after the error has been shown. For example,
		// "12" with the box ticked returns Integer 12 and "12a" returns null; with the box clear,
		// either text returns unchanged as a String.
		Object value = null;

		if (searchByIdBox.isSelected()) {
			try {
				// parseInt does not trim, so a space around the digits also counts as not a
				// number.
				value = Integer.parseInt(searchField.getText());
			} catch (NumberFormatException e) {
				SpriteDraw.showError("When searching by ID you may only use numbers.");
			}
		} else {
			value = searchField.getText();
		}

		return value;
	}

}
